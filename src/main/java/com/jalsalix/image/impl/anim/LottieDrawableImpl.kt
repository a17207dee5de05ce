/*
 * Wraps Lottie's drawable behind the app's LottieDrawable type, forwarding drawing, state and
 * sizing calls to the target and sending the target's redraw and scheduling requests back out
 * through this wrapper. Play, stop, pause and resume map straight onto Lottie calls, and loop
 * modes become the ValueAnimator repeat count and repeat mode that Lottie uses. Progress and speed
 * are read live from the target, while minProgress and maxProgress keep their own copy of the last
 * value set here. Start and end events come from a single animator listener added at construction
 * and removed in release.
 */
package com.jalsalix.image.impl.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.jalsalix.image.LottieDrawable
import com.jalsalix.image.LottieLoopMode
import timber.log.Timber

class LottieDrawableImpl(
    private val target: AirbnbLottieDrawable
) : LottieDrawable(), Drawable.Callback {

    override var onAnimationStart: (() -> Unit)? = null
    override var onAnimationEnd: (() -> Unit)? = null

    /**
     * Has no backing field: reads and writes go straight to the target, so the value always
     * matches the target's current frame position.
     */
    override var progress: Float
        get() = target.progress
        set(value) {
            target.progress = value
        }

    /**
     * In ValueAnimator terms, repeatCount counts the repeats after the first run. So Once is 0,
     * and FiniteRestart(2) plays three times in all. As in the GIF wrapper, the initializer does
     * not call this setter.
     */
    override var loopMode: LottieLoopMode = LottieLoopMode.Once
        set(value) {
            field = value
            when (value) {
                is LottieLoopMode.Once -> {
                    target.repeatCount = 0
                    target.repeatMode = ValueAnimator.RESTART
                }
                is LottieLoopMode.InfiniteRestart -> {
                    target.repeatCount = ValueAnimator.INFINITE
                    target.repeatMode = ValueAnimator.RESTART
                }
                is LottieLoopMode.InfiniteReverse -> {
                    target.repeatCount = ValueAnimator.INFINITE
                    target.repeatMode = ValueAnimator.REVERSE
                }
                is LottieLoopMode.FiniteRestart -> {
                    target.repeatCount = value.count
                    target.repeatMode = ValueAnimator.RESTART
                }
                is LottieLoopMode.FiniteReverse -> {
                    target.repeatCount = value.count
                    target.repeatMode = ValueAnimator.REVERSE
                }
            }
        }

    /**
     * The getter returns this stored copy, not the target's value, so a bound set on the target
     * directly is not seen here.
     */
    override var minProgress: Float = 0F
        set(value) {
            field = value
            target.setMinProgress(value)
        }

    /**
     * The default of 1F stands for the end of the animation, just as the 0F default of minProgress
     * stands for its start.
     */
    override var maxProgress: Float = 1F
        set(value) {
            field = value
            target.setMaxProgress(value)
        }

    /**
     * Like progress, this is read from and written to the target with no copy kept.
     */
    override var speed: Float
        get() = target.speed
        set(value) {
            target.speed = value
        }

    init {
        target.callback = this
        // The events are logged with the current progress, which helps show where a run began or
        // ended.
        target.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                Timber.d("onAnimationStart: $progress")
                onAnimationStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animator?) {
                Timber.d("onAnimationEnd: $progress")
                onAnimationEnd?.invoke()
            }
        })
    }

    override fun isRunning(): Boolean = target.isRunning

    /**
     * Lottie reports the start through the listener above, so unlike the GIF wrapper, nothing is
     * posted here.
     */
    override fun start() = target.playAnimation()

    override fun stop() = target.stop()

    /**
     * Lottie keeps the current frame, so resume goes on from it rather than from the start.
     */
    override fun pause() = target.pauseAnimation()

    override fun resume() = target.resumeAnimation()

    /**
     * Listeners are removed first, so onAnimationStart and onAnimationEnd are no longer called
     * once the composition is cleared.
     */
    override fun release() {
        target.removeAllAnimatorListeners()
        target.clearComposition()
    }

    override fun draw(canvas: Canvas) = target.draw(canvas)

    /**
     * Keeps the target drawing in the same rectangle as this wrapper.
     */
    override fun onBoundsChange(bounds: Rect) = target.setBounds(bounds)

    override fun setChangingConfigurations(configs: Int) = target.setChangingConfigurations(configs)

    override fun getChangingConfigurations(): Int = target.changingConfigurations

    override fun setDither(dither: Boolean) = target.setDither(dither)

    override fun setFilterBitmap(filter: Boolean) = target.setFilterBitmap(filter)

    override fun setAlpha(alpha: Int) = target.setAlpha(alpha)

    override fun setColorFilter(cf: ColorFilter?) = target.setColorFilter(cf)

    override fun isStateful(): Boolean = target.isStateful

    override fun setState(stateSet: IntArray): Boolean = target.setState(stateSet)

    override fun getState(): IntArray = target.state

    override fun jumpToCurrentState() = DrawableCompat.jumpToCurrentState(target)

    override fun getCurrent(): Drawable = target.current

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // Non-short-circuit or: the target is told even when this wrapper's own visibility changes.
        return super.setVisible(visible, restart) or target.setVisible(visible, restart)
    }

    override fun getOpacity(): Int = target.opacity

    @Suppress("OverridingDeprecatedMember")
    override fun getTransparentRegion(): Region? = target.transparentRegion

    override fun getIntrinsicWidth(): Int = target.intrinsicWidth

    override fun getIntrinsicHeight(): Int = target.intrinsicHeight

    override fun getMinimumWidth(): Int = target.minimumWidth

    override fun getMinimumHeight(): Int = target.minimumHeight

    override fun getPadding(padding: Rect): Boolean = target.getPadding(padding)

    /**
     * Returns whether the target changed because of the new level.
     */
    override fun onLevelChange(level: Int): Boolean = target.setLevel(level)

    override fun setAutoMirrored(mirrored: Boolean) = DrawableCompat.setAutoMirrored(target, mirrored)

    override fun isAutoMirrored(): Boolean = DrawableCompat.isAutoMirrored(target)

    override fun setTint(tint: Int) = DrawableCompat.setTint(target, tint)

    override fun setTintList(tint: ColorStateList?) = DrawableCompat.setTintList(target, tint)

    override fun setTintMode(tintMode: PorterDuff.Mode?) = DrawableCompat.setTintMode(target, tintMode!!)

    override fun setHotspot(x: Float, y: Float) = DrawableCompat.setHotspot(target, x, y)

    override fun setHotspotBounds(left: Int, top: Int, right: Int, bottom: Int) = DrawableCompat.setHotspotBounds(target, left, top, right, bottom)

    /**
     * Reached because init set this wrapper as the target's callback. It turns a redraw of the
     * target into a redraw of this wrapper.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    /**
     * Lottie's frame updates are scheduled through this wrapper's callback, so they follow the
     * host's schedule.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
