/*
 * Binds one task card: a Markdown title, a status icon, an attached-asset count and click
 * handling. The task's state and the brief's state pick the icon, and the task's type and flags
 * decide whether the row navigates. Row and title taps reach onRowClick only when navigation is
 * Allowed. Taps on the icon always reach onIconClick with the whole task.
 */
package com.jalsalix.dragon.loggedin.brief

import android.view.View
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.CardViewTaskBinding
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.StagedCapturedAssetDetails
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.global.ui.BindableViewHolder
import com.jalsalix.dragon.global.ui.createMarkwon
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.global.ui.extensions.setMarkdown
import com.jalsalix.ktx.content.getFormattedString

class TaskViewHolder(task: CardViewTaskBinding) :
    BindableViewHolder<TaskViewHolder.BindingData, CardViewTaskBinding>(task) {

    private val context = task.root.context

    /**
     * Built once per holder and reused for every bind, so rebinding a recycled row does not
     * rebuild the Markdown renderer.
     */
    private val markwon = createMarkwon(context)

    data class BindingData(
        val task: Task,
        val onTaskClickListener: OnTaskClickListener,
        val briefState: Brief.State,
        val briefHasCapturedAssets: Boolean
    )

    /**
     * Only Allowed enables row navigation and the arrow. CaptureOnlyShareTaskNoSubmitted also
     * greys the title.
     */
    enum class NavigationState {
        Allowed,
        ReadOnlyNoDescription,
        CaptureOnlyShareTaskNoSubmitted
    }

    override fun bind(item: BindingData) {
        val titleColor = if (item.task.state == AthleteTaskState.complete) {
            R.color.grey_ae
        } else {
            R.color.black
        }
        binding.taskCardTitleTextView.setMarkdown(markwon, item.task.title)
        binding.taskCardTitleTextView.setTextColor(itemView.context.getColor(titleColor))

        binding.taskCardCheckMarkImageView.setImageResource(
            determineIconResource(
                item.task,
                item.briefState
            )
        )

        // Computed once per bind. The listener below captures this value and the current item, and
        // rebinding installs new listeners over the old ones.
        val navigationState = determineNavigationState(item.task, item.briefHasCapturedAssets)

        val navigationListener = View.OnClickListener {
            if (navigationState == NavigationState.Allowed) {
                item.onTaskClickListener.onRowClick(item.task.id)
            }
        }

        binding.root.setOnClickListener(navigationListener)
        binding.taskCardTitleTextView.setOnClickListener(navigationListener)

        binding.taskCardTitleTextView.setTextColor(
            context.getColor(
                if (navigationState == NavigationState.CaptureOnlyShareTaskNoSubmitted) {
                    R.color.grey_ae
                } else {
                    R.color.black
                }
            )
        )

        // The arrow is visible only when a tap on the row would navigate.
        binding.taskCardLeftArrowImageView.visibility =
            (navigationState == NavigationState.Allowed).toVisibility()

        binding.taskCardCheckMarkImageView.setOnClickListener {
            item.onTaskClickListener.onIconClick(item.task)
        }

        // The count fills the Number_Attached placeholder of the resource string, so three assets
        // format with 3. With no assets the text is cleared and the view hidden.
        val attachedAssetsText =
            if (item.task.attachedAssets.isNotEmpty()) {
                context.getFormattedString(
                    R.string.soc_number_attached,
                    "Number_Attached" to item.task.attachedAssets.size
                )
            } else {
                ""
            }

        binding.taskCardAttachedAssetsTextView.text = attachedAssetsText
        binding.taskCardAttachedAssetsTextView.visibility =
            item.task.attachedAssets.isNotEmpty().toVisibility()
    }

    /**
     * A complete task shows a black check once the whole brief is COMPLETE, otherwise a teal
     * check. Any other state shows the error icon when a captured upload failed, else the outline.
     */
    private fun determineIconResource(task: Task, briefState: Brief.State): Int {
        return when (task.state) {
            AthleteTaskState.complete -> {
                if (briefState == Brief.State.COMPLETE) {
                    R.drawable.task_list_check_mark_black
                } else {
                    R.drawable.task_list_check_mark_teal
                }
            }
            else -> {
                if (taskHasUploadError(task)) {
                    R.drawable.task_list_error
                } else {
                    R.drawable.task_list_check_mark_outline
                }
            }
        }
    }

    /**
     * A genericText task with a null or blank description is read-only. A shareToSocial task is
     * blocked only when provided assets are off, captured assets are on and the brief has none.
     * The == false and == true tests are not met by a null flag, so such a task stays Allowed.
     * Every other type is Allowed.
     */
    private fun determineNavigationState(task: Task, hasCapturedAssets: Boolean): NavigationState {
        return when (task.type) {
            TaskType.genericText -> {
                if (task.description.isNullOrBlank()) {
                    NavigationState.ReadOnlyNoDescription
                } else {
                    NavigationState.Allowed
                }
            }
            TaskType.shareToSocial -> {
                // Disable the shareToSocial task if provided assets are disabled AND capture is enabled AND there are no captured assets
                if (task.allowProvidedAssets == false && task.allowCapturedAssets == true && !hasCapturedAssets) {
                    NavigationState.CaptureOnlyShareTaskNoSubmitted
                } else {
                    NavigationState.Allowed
                }
            }
            else -> {
                NavigationState.Allowed
            }
        }
    }

    private fun taskHasUploadError(task: Task): Boolean {
        // A null capturedAssets list gives false through the elvis operator, as does an empty one.
        return task.capturedAssets?.any { asset ->
            val staged = asset.state as? CapturedAssetState.Staged ?: return@any false
            return@any staged.details is StagedCapturedAssetDetails.Failed
        } ?: false
    }
}
