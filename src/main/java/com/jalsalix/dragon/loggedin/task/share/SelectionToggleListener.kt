/*
 * Click handler that flips the fragment's share adapter in or out of selection mode on each tap.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.view.View

class SelectionToggleListener(private val fragment: ShareTaskDetailsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.shareAdapter.toggleSelectionModeEnabled()
    }
}
