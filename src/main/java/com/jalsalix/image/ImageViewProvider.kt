package com.jalsalix.image

import android.widget.ImageView

/**
 * Interface for loading images into standard Android ImageViews.
 */
interface ImageViewProvider {
    /**
     * Suspending, so it must be called from a coroutine. Omitted options become
     * default-constructed instances.
     */
    suspend fun loadImage(
        source: ImageSource,
        imageView: ImageView,
        loadOptions: ImageLoadOptions = ImageLoadOptions(),
        displayOptions: ImageDisplayOptions = ImageDisplayOptions()
    )
}
