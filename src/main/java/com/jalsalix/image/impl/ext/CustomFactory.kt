/*
 * Wraps a caller-supplied lambda as a Glide view-property transition: Glide hands the target view
 * to the lambda, which animates it. The data source first passes through apply(force), so a forced
 * animation also runs for cached results.
 */
package com.jalsalix.image.impl.ext

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.ViewPropertyAnimationFactory
import com.bumptech.glide.request.transition.ViewPropertyTransition

class CustomFactory(private val force: Boolean, val animate: (View) -> Unit) :
        ViewPropertyAnimationFactory<Drawable>(ViewPropertyTransition.Animator { animate.invoke(it) }) {

    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> {
        return super.build(dataSource.apply(force), isFirstResource)
    }
}
