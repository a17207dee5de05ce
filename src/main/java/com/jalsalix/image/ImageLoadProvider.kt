package com.jalsalix.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.flow.Flow

/**
 * Defines an interface for loading images from various sources asynchronously.
 */
interface ImageLoadProvider {

    /**
     * Loads an image from the given source and returns it as a [Drawable].
     *
     * @param source The source of the image to load (e.g., URL, resource ID, etc.).
     * @param loadOptions (optional) Options for the image load.
     * @return The loaded image as a [Drawable].
     */
    suspend fun loadImageDrawable(source: ImageSource, loadOptions: ImageLoadOptions = ImageLoadOptions()): Drawable

    /**
     * Loads an image from the given source and returns it as a [Bitmap].
     *
     * @param source The source of the image to load (e.g., URL, resource ID, etc.).
     * @param loadOptions (optional) Options for the image load.
     * @return The loaded image as a [Bitmap].
     */
    suspend fun loadImageBitmap(source: ImageSource, loadOptions: ImageLoadOptions = ImageLoadOptions()): Bitmap

    /**
     * Prefetches and caches a list of images asynchronously to ensure they're available when needed.
     *
     * @param sources List of image sources to prefetch.
     * @param loadOptions (optional) Options for the image load.
     * @return A [Flow] emitting the progress of the prefetch.
     */
    fun prefetchImages(sources: List<ImageSource>, loadOptions: ImageLoadOptions = ImageLoadOptions()): Flow<ImagePrefetchProgress>
}
