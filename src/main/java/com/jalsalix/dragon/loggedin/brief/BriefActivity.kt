/*
 * Shows one brief, its details and its task list, with the screen state held in BriefViewModel.
 * onCreate reads the brief id from the launching intent and wires clicks on the toolbar button,
 * email link, details toggle, overlay button and task rows to view-model calls. It then subscribes
 * to the view model's LiveData streams. Each observer only pushes values into the binding or into
 * TaskListAdapter, so the view model decides and the activity renders. Commands from the view
 * model open a task screen, play the completion animation, show a dialog or show a snackbar.
 */
package com.jalsalix.dragon.loggedin.brief

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityBriefBinding
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.toVisibility
import com.jalsalix.dragon.global.ui.extensions.attach
import com.jalsalix.dragon.global.ui.extensions.launchEmailActivity
import com.jalsalix.dragon.global.ui.extensions.makeSnackbar
import com.jalsalix.dragon.global.ui.extensions.setButtonMode
import com.jalsalix.dragon.global.ui.extensions.setStyle
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.global.ui.extensions.underLine
import com.jalsalix.dragon.global.ui.extensions.ToolbarButtonMode
import com.jalsalix.dragon.loggedin.task.TaskActivity

class BriefActivity : ScopedAppActivity<BriefActivity>() {
    private lateinit var briefId: String
    private lateinit var binding: ActivityBriefBinding
    /**
     * The adapter is built when the activity is constructed, but its listener reaches
     * briefViewModel only on a click, which comes after onCreate has set briefId.
     */
    private val taskListAdapter = TaskListAdapter(object : OnTaskClickListener {
        override fun onRowClick(taskId: String) {
            briefViewModel.navigateToTask(taskId)
        }

        override fun onIconClick(task: Task) {
            briefViewModel.onTaskIconClick(task)
        }
    })
    /**
     * The factory lambda runs lazily on first access, so briefId must be assigned before anything
     * touches briefViewModel, and onCreate sets it before any other use.
     */
    private val briefViewModel: BriefViewModel by viewModels { BriefVMFactory(briefId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A launch without the extra fails here at once, so start this screen through newIntent,
        // which always puts the id.
        briefId = intent.getStringExtra(EXTRA_BRIEF_ID)
            ?: throw IllegalStateException("No brief id found")
        binding = ActivityBriefBinding.inflate(layoutInflater)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        binding.briefPageToolbar.attach(this)
        binding.briefActivityEmail.underLine()
        // The mail composer opens only once both the support addresses and the brief title have
        // loaded; before that a tap does nothing. The subject is the resource text, one space,
        // then the title.
        binding.briefActivityEmail.setOnClickListener {
            val emails = briefViewModel.briefSupportEmails.value
            val brief = briefViewModel.briefLiveData.value
            val title = brief?.data?.title
            if (emails != null && title != null) {
                launchEmailActivity(
                    emails.toTypedArray(),
                    getString(R.string.tl_brief_email_subject) + " " + title,
                    null
                )
            }
        }
        binding.briefActivityTaskList.adapter = taskListAdapter
        binding.briefActivityTaskList.addItemDecoration(decoration)
        binding.buttonDetailsExpandToggle.setOnClickListener {
            briefViewModel.onButtonDetailsExpandPress()
        }
        binding.overlayNewBrief.actionButton.setOnClickListener {
            briefViewModel.onOverlayButtonPress()
        }
        binding.briefPageToolbar.roundButton.setOnClickListener {
            briefViewModel.onCompleteBriefButtonClick(briefId)
        }
        // The observers are registered after the view is set, with this activity as lifecycle
        // owner, so LiveData delivers values only while the screen is at least started.
        setContentView(binding.root)
        observeBrief()
        observeBriefStatus()
        observeCommand()
        observeCompleteButtonState()
        observeShowNewBriefOverlay()
        observeShowDetails()
        observeSupportEmails()
        observeSubmittedAssets()
        observeTasks()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    private fun observeBrief() {
        briefViewModel.briefLiveData.observe(this) { brief ->
            if (brief.status == Resource.Status.SUCCESS && brief.data != null) {
                binding.briefDetailsSection.bind(brief.data)
                binding.overlayNewBrief.overlayBriefDetailsSection.bind(brief.data)
            }
        }
    }

    private fun observeCompleteButtonState() {
        // A null style hides the round toolbar button through ToolbarButtonMode.None. A non-null
        // style shows the button and applies its text and style.
        briefViewModel.completeButtonStyle.observe(this) { buttonStyle ->
            binding.briefPageToolbar.setButtonMode(
                    if (buttonStyle != null) ToolbarButtonMode.ShowRoundButton
                    else ToolbarButtonMode.None
            )
            buttonStyle?.apply {
                binding.briefPageToolbar.roundButton.apply {
                    setText(buttonStyle.textResId)
                    setStyle(buttonStyle.style)
                }
            }
        }
    }

    private fun observeBriefStatus() {
        // A null status is ignored, so the adapter keeps whatever state it was last given.
        briefViewModel.briefStatus.observe(this) { newStatus ->
            newStatus?.apply {
                taskListAdapter.setBriefState(this)
            }
        }
    }

    private fun observeSupportEmails() {
        briefViewModel.briefSupportEmails.observe(this) { emails ->
            binding.briefActivityEmail.setVisibility(((emails?.size ?: 0) > 0).toVisibility())
        }
    }

    private fun observeSubmittedAssets() {
        briefViewModel.hasSubmittedAssets.observe(this) {
            it?.apply {
                taskListAdapter.setBriefHasSubmittedAssets(this)
            }
        }
    }

    private fun observeCommand() {
        // NavigateToTask adds this activity's briefId to the task id, type and channel that the
        // command carries.
        briefViewModel.command.observe(this) { command ->
            when (command) {
                is BriefViewModel.Command.NavigateToTask -> {
                    val intent = TaskActivity.newIntent(
                        this, briefId, command.taskId, command.taskType, command.socialChannel
                    )
                    startActivity(intent)
                }
                is BriefViewModel.Command.ShowCompleteOverlay -> {
                    animateCompletionOverlay()
                }
                is BriefViewModel.Command.ShowAlertDialog -> {
                    showAlertDialog(command.dialogData)
                }
                is BriefViewModel.Command.ShowAttachedIconSnack -> {
                    makeSnackbar(
                        getString(R.string.tl_share_toast_title),
                        SnackDuration.Long
                    ).apply {
                        setTitleText(getString(R.string.tl_share_toast_text))
                        setTitleIcon(R.drawable.ic_asset_attached_toast_17dp)
                        show()
                    }
                }

            }
        }
    }

    private fun observeTasks() {
        briefViewModel.tasks.observe(this) {
            it?.apply {
                taskListAdapter.setTasks(this)
            }
        }
    }

    private fun observeShowDetails() {
        briefViewModel.showDetails.observe(this) { show ->
            val detailsSection = binding.briefDetailsSection.collapsibleSection
            // The transition is started before the visibility change so that the details section
            // animates open or shut instead of jumping.
            TransitionManager.beginDelayedTransition(
                binding.root as ViewGroup,
                AutoTransition()
            )
            detailsSection.setVisibility(show.toVisibility())
            if (show) {
                binding.buttonDetailsExpandToggle.setText(R.string.common_hide_button)
            } else {
                binding.buttonDetailsExpandToggle.setText(R.string.common_details_button)
            }
        }
    }

    private fun observeShowNewBriefOverlay() {
        briefViewModel.showNewBriefOverlay.observe(this) { show ->
            if (show) {
                TransitionManager.beginDelayedTransition(
                    binding.root as ViewGroup,
                    AutoTransition()
                )
            }
            binding.overlayNewBrief.newBriefOverlayRoot.setVisibility(show.toVisibility())
        }
    }

    private fun animateCompletionOverlay() {
        binding.overlayFullscreenAnimated.displayTaskBriefCompletionAnimation(
            getString(R.string.tl_brief_complete_text)
        )
    }

    companion object {
        /**
         * onCreate reads the brief id under the same key that newIntent writes it to.
         */
        private const val EXTRA_BRIEF_ID = "com.jalsalix.dragon.BRIEF_ID"

        fun newIntent(context: Context, briefId: String): Intent =
            Intent(context, BriefActivity::class.java).apply {
                putExtra(EXTRA_BRIEF_ID, briefId)
            }
    }
}
