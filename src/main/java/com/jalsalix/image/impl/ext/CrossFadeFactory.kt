/*
 * Builds Glide's drawable cross-fade with the given duration and cross-fading enabled. When force
 * is true, the source is reported as remote, so memory-cached loads also fade.
 */
package com.jalsalix.image.impl.ext

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition

internal class CrossFadeFactory(val force: Boolean, duration: Int) : DrawableCrossFadeFactory(duration, true) {

    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        return super.build(dataSource.apply(force), isFirstResource)
    }
}
