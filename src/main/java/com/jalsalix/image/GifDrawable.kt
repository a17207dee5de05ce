package com.jalsalix.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import java.lang.reflect.InvocationTargetException

/**
 * Represents a drawable that plays GIF animations.
 *
 * This class extends Android's [Drawable] and implements [Animatable] to provide
 * full control over GIF animation playback, including pause/resume functionality
 * and looping options.
 */
abstract class GifDrawable : Drawable(), Animatable {

    /**
     * Pauses the GIF animation.
     * If the animation is already paused, this has no effect.
     */
    abstract fun pause()

    /**
     * Resumes the GIF animation.
     * If the animation is already running, this has no effect.
     *
     * Reflections are used so exceptions may occur.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    abstract fun resume()

    /**
     * Sets the loop mode for GIF playback.
     * Can be set to [GifLoopMode.Once] for a single playthrough,
     * [GifLoopMode.Finite] for a specific number of loops,
     * or [GifLoopMode.Infinite] for continuous looping.
     */
    abstract var loopMode: GifLoopMode

    /**
     * Callback invoked when the animation starts.
     * This can be used to perform actions when the GIF begins playing.
     */
    abstract var onAnimationStart: (() -> Unit)?

    /**
     * Callback invoked when the animation ends.
     * This can be used to perform actions when the GIF finishes playing
     * (i.e., after the last loop if not infinite).
     */
    abstract var onAnimationEnd: (() -> Unit)?

    /**
     * Releases any resources associated with the GifDrawable.
     * After calling this method, the GifDrawable should not be used anymore.
     */
    abstract fun release()
}
