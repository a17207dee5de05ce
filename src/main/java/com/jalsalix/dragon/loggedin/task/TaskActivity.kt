/*
 * Hosts one task of a brief. It reads the brief id, task id, task type and optional channel from
 * the intent and places the details fragment that TaskDetailsFragmentFactory picks. It shows the
 * task's title and markdown description from TaskViewModel. The details fragment sets the bottom
 * action button and asks for completion through the TaskActivityController methods, and the view
 * model answers with a Finish or an alert command. The button starts hidden, and task types
 * without a factory show only the title and description.
 */
package com.jalsalix.dragon.loggedin.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.jalsalix.dragon.R
import com.jalsalix.dragon.coroutines.ScopedAppActivity
import com.jalsalix.dragon.databinding.ActivityTaskBinding
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.global.ui.createMarkwon
import com.jalsalix.dragon.global.ui.extensions.attach
import com.jalsalix.dragon.global.ui.extensions.setMarkdown
import com.jalsalix.dragon.global.ui.extensions.showAlertDialog
import com.jalsalix.dragon.global.ui.toVisibility

/**
 * One task of a brief: its title and description, the details fragment for its type and the
 * action button that fragment sets through [TaskActivityController].
 */
class TaskActivity : ScopedAppActivity<TaskActivity>(), TaskActivityController {
    /**
     * Set in onCreate before setActionButton first uses it; an earlier call would throw on the
     * uninitialized property.
     */
    private lateinit var binding: ActivityTaskBinding

    /**
     * Read only after onCreate has checked the extras.
     */
    private val taskViewModel: TaskViewModel by viewModels {
        TaskVMFactory(intent.getStringExtra(EXTRA_BRIEF_ID)!!, intent.getStringExtra(EXTRA_TASK_ID)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id stops the screen at start, before any view is built.
        val briefId = intent.getStringExtra(EXTRA_BRIEF_ID) ?: throw IllegalStateException("No brief id found")
        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: throw IllegalStateException("No task id found")
        // A missing task type fails the non-null cast; the channel is cast as nullable, so an
        // absent extra gives null.
        @Suppress("DEPRECATION")
        val taskType = intent.getSerializableExtra(EXTRA_TASK_TYPE) as TaskType
        @Suppress("DEPRECATION")
        val socialChannel = intent.getSerializableExtra(EXTRA_SOCIAL_CHANNEL) as SocialChannel?

        binding = ActivityTaskBinding.inflate(layoutInflater)
        binding.taskToolbar.attach(this)
        setContentView(binding.root)
        // Starts with the button gone and disabled until the details fragment sets a style.
        setActionButton(null, null)

        // A recreated activity keeps the fragment that the fragment manager restored.
        if (savedInstanceState == null) {
            // A type with no factory leaves the fragment container empty.
            TaskDetailsFragmentFactory.forTask(taskType, socialChannel)?.let { factory ->
                supportFragmentManager.beginTransaction()
                    .replace(R.id.task_fragment_container, factory.create(briefId, taskId))
                    .commit()
            }
        }

        // One Markwon instance per onCreate, reused for every description update.
        val markwon = createMarkwon(this)
        taskViewModel.task.observe(this) { task ->
            supportActionBar?.title = task?.title
            // A null, empty or blank description such as three spaces hides the view; the text is
            // still set.
            binding.taskDescriptionTextView.visibility = (!task?.description.isNullOrBlank()).toVisibility()
            binding.taskDescriptionTextView.setMarkdown(markwon, task?.description.orEmpty())
        }
        // Finish follows a successful completion; a failed one shows the alert and keeps the
        // screen.
        taskViewModel.command.observe(this) { command ->
            when (command) {
                is TaskViewModel.Command.Finish -> finish()
                is TaskViewModel.Command.ShowAlertDialog -> showAlertDialog(command.dialogData)
            }
        }
    }

    /**
     * Up closes this activity instead of navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * A null style leaves the previous text and background in place, since only visibility
     * changes. A textArgument fills the string, so "3" gives the string formatted with "3".
     */
    override fun setActionButton(style: ButtonStyle?, onClick: (() -> Unit)?) {
        binding.taskActionButton.apply {
            visibility = if (style == null) View.GONE else View.VISIBLE
            style?.let {
                text = if (it.textArgument == null) getString(it.textResId) else getString(it.textResId, it.textArgument)
                setBackgroundResource(it.backgroundResId)
            }
            // A null onClick disables the button; the listener is still replaced, so an earlier
            // callback never fires again.
            isEnabled = onClick != null
            setOnClickListener { onClick?.invoke() }
        }
    }

    /**
     * Forwards to the view model, whose result comes back as a command observed in onCreate.
     */
    override fun completeTask() {
        taskViewModel.completeTask()
    }

    companion object {
        /**
         * Extra keys; each must match between newIntent and onCreate.
         */
        private const val EXTRA_BRIEF_ID = "com.jalsalix.dragon.loggedin.task.EXTRA_BRIEF_ID"
        private const val EXTRA_TASK_ID = "com.jalsalix.dragon.loggedin.task.EXTRA_TASK_ID"
        private const val EXTRA_TASK_TYPE = "com.jalsalix.dragon.loggedin.task.EXTRA_TASK_TYPE"
        private const val EXTRA_SOCIAL_CHANNEL = "com.jalsalix.dragon.loggedin.task.EXTRA_SOCIAL_CHANNEL"

        /**
         * A null channel is stored as a null extra and read back as null.
         */
        fun newIntent(
            context: Context,
            briefId: String,
            taskId: String,
            taskType: TaskType,
            socialChannel: SocialChannel?
        ): Intent = Intent(context, TaskActivity::class.java)
            .putExtra(EXTRA_BRIEF_ID, briefId)
            .putExtra(EXTRA_TASK_ID, taskId)
            .putExtra(EXTRA_TASK_TYPE, taskType)
            .putExtra(EXTRA_SOCIAL_CHANNEL, socialChannel)
    }
}
