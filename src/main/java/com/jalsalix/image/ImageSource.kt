/*
 * Wraps each kind of input an image can be loaded from in one sealed hierarchy, so an exhaustive
 * when must handle every kind.
 */
package com.jalsalix.image

/**
 * Defines the source of an image to be loaded.
 */
sealed class ImageSource {
    data class Uri(val value: android.net.Uri) : ImageSource()
    data class ResourceId(val value: Int) : ImageSource()
    data class Asset(val value: String) : ImageSource()
    data class File(val value: java.io.File) : ImageSource()
    /**
     * Data class equality compares the wrapped streams by identity, since InputStream does not
     * override equals.
     */
    data class InputStream(val value: java.io.InputStream) : ImageSource()
    data class Drawable(val value: android.graphics.drawable.Drawable) : ImageSource()
    data class Bitmap(val value: android.graphics.Bitmap) : ImageSource()
}
