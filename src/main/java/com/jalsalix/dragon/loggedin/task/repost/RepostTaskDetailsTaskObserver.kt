/*
 * Applies each emitted Task to the repost details fragment: it fills the share info list, wires
 * the repost button's active and inactive actions on the view model, and sets the tip text. A null
 * value skips the list and the active action, but the inactive action and the tip are still set.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.lifecycle.Observer

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.model.Task

class RepostTaskDetailsTaskObserver<T>(private val fragment: RepostTaskDetailsFragment) : Observer<T> {

    override fun onChanged(value: T) {
        (value as Task?)?.run {
                socialPostInfo?.run {
                    fragment.binding.repostShareInfoList.initializePostInfoRecyclerView(this)
                }
            }

        // Set up Post FAB click action
        (value as Task?)?.repostUrl?.let { url ->
            fragment.repostTaskDetailsViewModel.repostFabActiveAction = {
                fragment.onRepostClick(url)
                fragment.repostTaskDetailsViewModel.onRepostDidClick()
            }
        }

        // Visualize when user should not complete the task yet
        fragment.repostTaskDetailsViewModel.repostFabInactiveAction = {
            fragment.binding.repostInstruction.flashTimeWindowAtUser()
        }

        fragment.binding.repostTipBox.setTipText(R.string.repost_insta_story_context)
    }
}
