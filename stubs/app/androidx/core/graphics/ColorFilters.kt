/*
 * Stand-in for core-ktx's Int.toPorterDuffColorFilter, which no served core-ktx has; it hands on to
 * the served PorterDuff.Mode.toColorFilter.
 */
package androidx.core.graphics

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * A colour filter that blends this colour int with the given mode.
 */
fun Int.toPorterDuffColorFilter(mode: PorterDuff.Mode): PorterDuffColorFilter = mode.toColorFilter(this)
