package com.jalsalix.ktx.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.IdRes

/**
 * @return in range 0.0 (invisible) - 1.0 (fully visible)
 */
val View.visibleRatio: Double
    get() {
        val viewArea = (width * height).toDouble()
        // A zero-sized view would divide by zero, so it reports 0.0.
        if (viewArea == 0.0) {
            return 0.0
        }

        val rect = Rect()
        // A view wholly scrolled or clipped off screen gets false and a rect left unclipped.
        if (!getGlobalVisibleRect(rect)) return 0.0
        // Example: a 100x100 view with 50x100 visible gives 0.5.
        val visibleArea = (rect.width() * rect.height()).toDouble()
        return visibleArea / viewArea
    }

/**
 * if isAcceptingText, perform hide
 */
fun View.hideSoftKeyBoard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            ?: return

    if (imm.isAcceptingText) {
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 * Lookup runs on first access, so read only after the hierarchy exists.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.viewById(@IdRes id: Int) = lazy { findViewById<View>(id) as T? ?: throw IllegalArgumentException("Required value was null.") }
