package com.jalsalix.image

import android.graphics.drawable.Drawable

/**
 * Configuration options for displaying images in the provider.
 *
 * @property transition The transition animation to use when loading images (default: CrossFade)
 * @property forceTransition whether to force the transition animation
 * @property placeholder A drawable to show while the image is loading
 * @property error A drawable to show if the image fails to load
 */
data class ImageDisplayOptions(
    val transition: ImageTransition = ImageTransition.CrossFade(),
    val forceTransition: Boolean = false,
    val placeholder: Drawable? = null,
    val error: Drawable? = null
)
