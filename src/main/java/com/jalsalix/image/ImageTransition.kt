package com.jalsalix.image

import android.view.View

/**
 * Defines transitions for image loading.
 */
sealed class ImageTransition {
    object None : ImageTransition()
    /**
     * With no argument, the duration is 300. Equal durations compare equal.
     */
    data class CrossFade(val duration: Int = 300) : ImageTransition()
    data class Animation(val resId: Int) : ImageTransition()
    // Custom animation applied to the target view
    data class Custom(val animate: (View) -> Unit) : ImageTransition()
}
