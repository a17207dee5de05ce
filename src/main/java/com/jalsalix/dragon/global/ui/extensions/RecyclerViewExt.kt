package com.jalsalix.dragon.global.ui.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Does nothing unless the layout manager is a LinearLayoutManager. Each position is reported once
 * per change, and -1 is never reported.
 */
fun RecyclerView.addOnPageChangedListener(listener: (Int) -> Unit) {
    (this.layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
        var previouslyReportedPosition: Int = -1

        addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val leftMostVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                val rightMostVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()

                // In case this view has 0 attached items
                var positionToReport = (if (leftMostVisiblePosition == -1 && rightMostVisiblePosition == -1) -1 else null)
                // In case there is no visible item on the left
                    ?: (if (leftMostVisiblePosition == -1) rightMostVisiblePosition else null)
                // In case there is no visible item on the right
                    ?: (if (rightMostVisiblePosition == -1) leftMostVisiblePosition else null)
                // Return the item on the right that has advanced at least half way in the view
                    ?: (linearLayoutManager.findViewByPosition(rightMostVisiblePosition)?.takeIf {
                        // The right-most visible item becomes current once its left edge reaches
                        // the middle. For example, with width 1080 that means left ≤ 540.
                        it.left <= this@addOnPageChangedListener.width / 2
                    }?.let { rightMostVisiblePosition })
                // Return the left position if the left view hasn't completed a page change
                    ?: leftMostVisiblePosition

                // previouslyReportedPosition is captured per call, so repeated scroll events for
                // the same page are suppressed.
                if (positionToReport != -1 && positionToReport != previouslyReportedPosition) {
                    previouslyReportedPosition = positionToReport
                    listener(positionToReport)
                }
            }
        })
    }
}
