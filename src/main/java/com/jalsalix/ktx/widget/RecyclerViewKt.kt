/*
 * Reports whether a RecyclerView's content extent is larger than its own size on either axis.
 */
package com.jalsalix.ktx.widget

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.isVerticallyScrollable(): Boolean {
    // If the range equals the height exactly, the view counts as not scrollable.
    return computeVerticalScrollRange() > height
}

fun RecyclerView.isHorizontallyScrollable(): Boolean {
    return computeHorizontalScrollRange() > width
}

fun RecyclerView.isScrollable(): Boolean {
    return isHorizontallyScrollable() || isVerticallyScrollable()
}
