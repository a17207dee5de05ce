/*
 * Media categories; OTHER covers anything neither image nor video, and also a cancelled choice in
 * the chooser.
 */
package com.jalsalix.dragon.mediapicker

enum class MediaType {
    IMAGE, VIDEO, OTHER
}
