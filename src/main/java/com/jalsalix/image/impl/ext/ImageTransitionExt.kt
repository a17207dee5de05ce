/*
 * Converts an ImageTransition into Glide TransitionOptions, one branch per kind. Each
 * factory-based branch receives force, so it can override Glide's skipping of transitions for
 * cached images. None yields no transition and ignores force. Cross-fade uses the
 * drawable-specific options type, and the animation and custom kinds use generic ones.
 */
package com.jalsalix.image.impl.ext

import android.graphics.drawable.Drawable
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.jalsalix.image.ImageTransition

fun ImageTransition.toOptions(force: Boolean): TransitionOptions<*, Drawable> {
    return when (this) {
        is ImageTransition.None ->
            GenericTransitionOptions.withNoTransition()
        is ImageTransition.CrossFade ->
            DrawableTransitionOptions.with(CrossFadeFactory(force, duration))
        is ImageTransition.Animation ->
            GenericTransitionOptions.with(AnimationFactory(force, resId))
        is ImageTransition.Custom ->
            GenericTransitionOptions.with(CustomFactory(force, animate))
    }
}

// Reporting the source as remote makes Glide run the transition even for cached images.
internal fun DataSource.apply(force: Boolean) = if (force) DataSource.REMOTE else this
