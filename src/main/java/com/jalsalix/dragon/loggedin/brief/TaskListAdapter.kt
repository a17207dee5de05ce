/*
 * Feeds a RecyclerView with one header row followed by one card per task. The header shows how
 * many tasks are complete out of the total. Each task row is bound with its task, the click
 * listener and the brief-level state and captured-asset flag held here. Any setter replaces its
 * value and rebinds every row.
 */
package com.jalsalix.dragon.loggedin.brief

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.databinding.CardViewTaskBinding
import com.jalsalix.dragon.databinding.TaskListHeaderBinding
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.ui.BindableViewHolder

class TaskListAdapter(private val onTaskClickListener: OnTaskClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var tasks: List<Task> = listOf()
    private var briefState = Brief.State.NOT_STARTED
    private var briefHasSubmittedAssets = false

    /**
     * Each setter stores its value and calls notifyDataSetChanged, so every visible row, header
     * included, is rebound.
     */
    fun setTasks(newTasks: List<Task>) {
        tasks = newTasks
        notifyDataSetChanged()
    }

    fun setBriefState(newBriefState: Brief.State) {
        briefState = newBriefState
        notifyDataSetChanged()
    }

    fun setBriefHasSubmittedAssets(hasCapturedAssets: Boolean) {
        briefHasSubmittedAssets = hasCapturedAssets
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<*, *> {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val header =
                    TaskListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return HeaderViewHolder(header)
            }
            VIEW_TYPE_TASK -> {
                val task = CardViewTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TaskViewHolder(task)
            }
            else -> {
                // getItemViewType only returns the two constants above, so any other value throws
                // here.
                throw IllegalStateException("Unexpected view type $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // With five tasks of which two are complete the header reads "2/5"; an empty list
            // still shows the header, reading "0/0".
            holder.bind("${countCompleteTasks()}/${tasks.size}")
        } else if (holder is TaskViewHolder) {
            // Positions are shifted by one because the header occupies position 0, so adapter
            // position 1 binds tasks[0] and the last position binds tasks[tasks.size - 1].
            val data = TaskViewHolder.BindingData(
                task = tasks[position - 1],
                onTaskClickListener = onTaskClickListener,
                briefState = briefState,
                briefHasCapturedAssets = briefHasSubmittedAssets
            )

            holder.bind(data)
        }
    }

    /**
     * An empty task list still yields a count of 1, the header.
     */
    override fun getItemCount(): Int = tasks.size + 1 // The +1 is for the header view

    private fun countCompleteTasks() = tasks.count { it.state == AthleteTaskState.complete }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_TASK
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_TASK = 1
    }

    class HeaderViewHolder(header: TaskListHeaderBinding) :
        BindableViewHolder<String, TaskListHeaderBinding>(header) {

        override fun bind(item: String) {
            binding.taskListHeaderCount.text = item
        }
    }
}
