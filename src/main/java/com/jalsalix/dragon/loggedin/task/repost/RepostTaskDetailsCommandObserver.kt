/*
 * Reacts to commands from the repost details view model by showing an indefinite snackbar whose
 * action completes the task through the host activity. ShowCompleteTaskToast is the only command
 * it handles. The message depends on the repost type, and nothing is shown while the fragment has
 * no activity.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.annotation.StringRes
import androidx.lifecycle.Observer

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.extensions.makeSnackbar
import com.jalsalix.dragon.loggedin.task.TaskActivityController

class RepostTaskDetailsCommandObserver<T>(private val fragment: RepostTaskDetailsFragment) : Observer<T> {
    override fun onChanged(t: T) {
        // A null command is ignored, and a value of any other type throws ClassCastException on
        // the cast.
        val command = t as RepostTaskDetailsViewModel.Command? ?: return
        when (command) {
            is RepostTaskDetailsViewModel.Command.ShowCompleteTaskToast -> {
                // Instagram reposts get their own prompt, and every other type gets the generic
                // one.
                @StringRes val snackbarMsg = if (command.repostType == RepostType.Instagram) R.string.repost_completion_snack_prompt else R.string.repost_generic_completion_snack_prompt

                fragment.activity?.let { theActivity ->
                    val snackMessage = fragment.getString(snackbarMsg)
                    theActivity.makeSnackbar(snackMessage, duration = SnackDuration.Indefinite)?.apply {
                        setActionButtonOnClickListener {
                            (fragment.activity as TaskActivityController?)?.run {
                                completeTask()
                            }
                            this.dismiss()
                        }
                        val completeTaskButtonTitle = fragment.getString(R.string.brief_status_complete)
                        setActionButtonText(completeTaskButtonTitle)
                        show()
                    }
                }
            }
        }
    }
}
