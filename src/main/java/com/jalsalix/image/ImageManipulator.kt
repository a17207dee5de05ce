package com.jalsalix.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

/**
 * Defines operations that transform [Bitmap] and [Drawable] objects.
 */
interface ImageManipulator {
    /**
     * Applies a set of transformations to a Bitmap.
     *
     * @param bitmap The image to be transformed.
     * @param transforms List of transformations to apply.
     * @return The transformed image.
     */
    suspend fun transformImage(bitmap: Bitmap, transforms: List<ImageTransform>): Bitmap

    /**
     * Applies a set of transformations to a Drawable.
     *
     * @param drawable The image to be transformed.
     * @param transforms List of transformations to apply.
     * @return The transformed image.
     */
    suspend fun transformImage(drawable: Drawable, transforms: List<ImageTransform>): Drawable
}
