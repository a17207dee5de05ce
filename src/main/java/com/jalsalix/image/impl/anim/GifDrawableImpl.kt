/*
 * Wraps a Glide GIF drawable behind the app's GifDrawable type, forwarding drawing, state and
 * sizing calls to the wrapped target and sending the target's redraw and scheduling requests back
 * out through this wrapper's own callback. Loop mode is turned into a Glide loop count. start
 * restarts from the first frame, while resume uses reflection on the target's private started flag
 * and run method to carry on from where playback stopped. Animation start is reported by a post to
 * the main thread, and animation end by a callback registered on the target. release tears things
 * down in order: pending posts, then callbacks, then playback, then the target's resources.
 */
package com.jalsalix.image.impl.anim

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.jalsalix.image.GifDrawable
import com.jalsalix.image.GifLoopMode
import timber.log.Timber

class GifDrawableImpl(
    private val target: GlideGifDrawable
) : GifDrawable(), Drawable.Callback {

    /**
     * Bound to the main looper, so the start callback posted by start always runs on the UI thread
     * after start has returned.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Lazy, so the reflective lookup happens only on the first resume; if the field is absent
     * there, that resume call throws.
     */
    private val isStartedField by lazy {
        GlideGifDrawable::class.java.getDeclaredField("isStarted").apply { isAccessible = true }
    }
    private val startRunningMethod by lazy {
        GlideGifDrawable::class.java.getDeclaredMethod("startRunning").apply { isAccessible = true }
    }

    override var onAnimationStart: (() -> Unit)? = null
    override var onAnimationEnd: (() -> Unit)? = null
    /**
     * The backing-field initializer does not run this setter, which is why init sets the matching
     * loop count of 1 itself. For example, Finite(3) becomes setLoopCount(3).
     */
    override var loopMode: GifLoopMode = GifLoopMode.Once
        set(value) {
            field = value
            val count = when (value) {
                is GifLoopMode.Once -> 1
                is GifLoopMode.Infinite -> GlideGifDrawable.LOOP_FOREVER
                is GifLoopMode.Finite -> value.count
            }
            target.setLoopCount(count)
        }

    init {
        // Makes the target's invalidate and schedule requests reach this wrapper, which passes
        // them on to whatever host holds it.
        target.callback = this
        // play it once by default
        target.setLoopCount(1)
        // Only the end event is taken from the target. The start event is produced by start
        // itself.
        target.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                Timber.d("onAnimationEnd")
                onAnimationEnd?.invoke()
            }
        })
    }

    override fun isRunning(): Boolean = target.isRunning

    override fun start() {
        target.startFromFirstFrame()

        // Some GIF may end immediately,
        // but onAnimationStart should still be invoked.
        handler.post { onAnimationStart?.invoke() }
    }

    override fun stop() {
        target.stop()
    }

    /**
     * Does the same as stop. The difference shows up later, because resume keeps the current frame
     * while start goes back to the first one.
     */
    override fun pause() {
        target.stop()
    }

    override fun resume() {
        // The flag is set even when the target is hidden, so the target counts as started although
        // no frames run yet.
        isStartedField.setBoolean(target, true)
        // If it's not visible, don't start it
        if (target.isVisible) {
            startRunningMethod.invoke(target)
        }
    }

    override fun release() {
        // Drops a start callback that start posted but that has not run yet.
        handler.removeCallbacksAndMessages(null)
        // Detaches the end callback from init before the target is stopped and recycled.
        target.clearAnimationCallbacks()
        if (isRunning) stop()
        target.recycle()
    }

    override fun draw(canvas: Canvas) = target.draw(canvas)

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

    override fun onLevelChange(level: Int): Boolean = target.setLevel(level)

    override fun setAutoMirrored(mirrored: Boolean) = DrawableCompat.setAutoMirrored(target, mirrored)

    override fun isAutoMirrored(): Boolean = DrawableCompat.isAutoMirrored(target)

    override fun setTint(tint: Int) = DrawableCompat.setTint(target, tint)

    override fun setTintList(tint: ColorStateList?) = DrawableCompat.setTintList(target, tint)

    override fun setTintMode(tintMode: PorterDuff.Mode?) = DrawableCompat.setTintMode(target, tintMode!!)

    override fun setHotspot(x: Float, y: Float) = DrawableCompat.setHotspot(target, x, y)

    override fun setHotspotBounds(left: Int, top: Int, right: Int, bottom: Int) = DrawableCompat.setHotspotBounds(target, left, top, right, bottom)

    /**
     * Called by the target, since init made this wrapper its callback. It redraws this wrapper so
     * the host sees the new frame.
     */
    override fun invalidateDrawable(who: Drawable) {
        invalidateSelf()
    }

    /**
     * The target's next-frame runnable is scheduled through this wrapper's own callback.
     */
    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        scheduleSelf(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        unscheduleSelf(what)
    }
}
