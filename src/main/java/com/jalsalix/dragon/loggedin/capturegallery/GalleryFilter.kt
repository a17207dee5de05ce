/*
 * Chooses whether the gallery shows staged or submitted captured assets.
 */
package com.jalsalix.dragon.loggedin.capturegallery

enum class GalleryFilter {
    StagedAssetsOnly,
    SubmittedAssetsOnly,
}
