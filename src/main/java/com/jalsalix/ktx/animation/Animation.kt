/*
 * Adapts the animation's listener interface to Kotlin lambdas: setListener takes all three
 * callbacks with empty defaults, while doOnStart, doOnRepeat and doOnEnd each forward one event
 * and ignore the other two. Each function installs a new anonymous listener through
 * setAnimationListener, which holds a single listener, so the last call wins. For example,
 * doOnStart followed by doOnEnd loses the start callback, so use setListener to observe several
 * events.
 */
package com.jalsalix.ktx.animation

import android.view.animation.Animation

/**
 * [Animation.setAnimationListener] function which takes in lambdas.
 */
fun Animation.setListener(
    onStart: (animation: Animation) -> Unit = {},
    onRepeat: (animation: Animation) -> Unit = {},
    onEnd: (animation: Animation) -> Unit = {}
) {
    // Every parameter has an empty default, so a caller passing only onEnd still gets a full
    // listener whose other callbacks do nothing.
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            onStart(animation)
        }

        // Fires on each repetition, before onEnd is called once at the very end.
        override fun onAnimationRepeat(animation: Animation) {
            onRepeat(animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            onEnd(animation)
        }
    })
}

/**
 * A function which subscribes to Animation.AnimationListener onAnimationStart
 */
fun Animation.doOnStart(action: (animation: Animation) -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            action(animation)
        }

        // Empty on purpose, because this listener exists only for the start event.
        override fun onAnimationEnd(animation: Animation) {
            // noop
        }

        override fun onAnimationRepeat(animation: Animation) {
            // noop
        }
    })
}

/**
 * A function which subscribes to Animation.AnimationListener onAnimationRepeat
 */
fun Animation.doOnRepeat(action: (animation: Animation) -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {
            action(animation)
        }

        override fun onAnimationEnd(animation: Animation) {
            // noop
        }

        override fun onAnimationStart(animation: Animation) {
            // noop
        }
    })
}

/**
 * A function which subscribes to Animation.AnimationListener onAnimationEnd
 */
fun Animation.doOnEnd(action: (animation: Animation) -> Unit) {
    setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
            action(animation)
        }

        override fun onAnimationRepeat(animation: Animation) {
            // noop
        }

        override fun onAnimationStart(animation: Animation) {
            // noop
        }
    })
}
