/*
 * Declares the controls a concrete Lottie drawable must provide on top of Drawable and Animatable:
 * settable progress and speed, a minimum to maximum progress range, a loop mode, nullable start
 * and end callbacks, and pause, resume and release.
 */
package com.jalsalix.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * A Drawable that renders a Lottie animation.
 */
abstract class LottieDrawable : Drawable(), Animatable {
    abstract var progress: Float
    abstract var speed: Float
    abstract var minProgress: Float
    abstract var maxProgress: Float
    abstract var loopMode: LottieLoopMode
    abstract var onAnimationStart: (() -> Unit)?
    abstract var onAnimationEnd: (() -> Unit)?
    
    // Additional controls
    abstract fun pause()
    abstract fun resume()
    abstract fun release()
}
