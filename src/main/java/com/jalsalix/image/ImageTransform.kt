/*
 * Lists the operations that can be applied to a loaded image as a sealed set: transforms without
 * parameters are singleton objects, and those with parameters are data classes compared by value.
 */
package com.jalsalix.image

/**
 * Defines image transformations.
 */
sealed class ImageTransform {
    /**
     * Width and height are not checked here, so zero or negative sizes pass through unchanged.
     */
    data class Resize(val width: Int, val height: Int) : ImageTransform()
    object CenterCrop : ImageTransform()
    object CircleCrop : ImageTransform()
    object CenterInside : ImageTransform()
    object FitCenter : ImageTransform()
    object AlignTopCenter : ImageTransform()
    object AlignBottomCenter : ImageTransform()
    data class RoundCorners(val radius: Int) : ImageTransform()
    /**
     * Sampling defaults to 1 when only a radius is given.
     */
    data class Blur(val radius: Int, val sampling: Int = 1) : ImageTransform()
    data class Tint(val color: Int) : ImageTransform()
    object Grayscale : ImageTransform()
    
    // Custom transformation identified by id and applied via a lambda
    data class Custom(val id: String, val transform: (android.content.Context, android.graphics.Bitmap, Int, Int) -> android.graphics.Bitmap) : ImageTransform()
}
