/*
 * Builds a Glide view-animation transition from an animation resource. When force is true, the
 * data source is reported as remote, so memory-cached loads animate too.
 */
package com.jalsalix.image.impl.ext

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.ViewAnimationFactory

internal class AnimationFactory(val force: Boolean, val resId: Int) : ViewAnimationFactory<Drawable>(resId) {

    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        return super.build(dataSource.apply(force), isFirstResource)
    }
}
