package com.jalsalix.ktx.widget

import android.graphics.PorterDuff
import android.os.Build
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Sets the [drawable] to this ImageView. The [color] argument is used to
 * color all visible pixels in the provided [drawable]. Pixels that are not visible are not
 * re-colored.
 *
 * @param drawable resource id of the drawable being set
 * @param color color to be applied to the visible pixels of drawable image
 */
fun ImageView.setImageDrawableWithTint(@DrawableRes drawable: Int, @ColorInt color: Int) {
    val wrappedDrawable = DrawableCompat.wrap(resources.getDrawable(drawable, context.theme))

    setImageDrawable(wrappedDrawable)

    // Below API 24 the tint goes through DrawableCompat; from API 24 an SRC_IN color filter
    // recolors only visible pixels.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        DrawableCompat.setTint(wrappedDrawable, color)
    } else {
        // mutate keeps the filter off other drawables sharing the same constant state.
        wrappedDrawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
