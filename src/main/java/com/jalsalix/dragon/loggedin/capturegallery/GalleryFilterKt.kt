/*
 * Converts an integer back to a GalleryFilter by its ordinal.
 */
@file:JvmName("GalleryFilterKt")

package com.jalsalix.dragon.loggedin.capturegallery

/**
 * 0 gives StagedAssetsOnly, 1 gives SubmittedAssetsOnly, and any other value gives null;
 * reordering the enum changes this mapping.
 */
fun Int.toCapturedAssetFilter(): GalleryFilter? {
    return GalleryFilter.values().find { it.ordinal == this }
}
