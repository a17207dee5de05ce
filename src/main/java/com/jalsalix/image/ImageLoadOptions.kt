package com.jalsalix.image

/**
 * Configuration options for image loading.
 *
 * @property transforms List of transformations to apply to the image
 * @property thumbnail Optional thumbnail source to load initially as a low resolution placeholder while loading
 * the full-sized source.
 * @property authentication Authentication data for accessing protected resources and performing request
 */
data class ImageLoadOptions(
    val transforms: List<ImageTransform> = emptyList(),
    val thumbnail: ImageSource? = null,
    val authentication: Authentication? = null
)
