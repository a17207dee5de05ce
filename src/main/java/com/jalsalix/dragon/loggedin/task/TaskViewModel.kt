package com.jalsalix.dragon.loggedin.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.ui.extensions.DialogData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Holds the task that [TaskActivity] shows and completes it on request.
 */
class TaskViewModel(
    private val briefId: String,
    private val taskId: String,
    private val briefRepository: BriefRepository,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    sealed class Command {
        object Finish : Command()
        class ShowAlertDialog(val dialogData: DialogData) : Command()
    }

    val command = SingleLiveEvent<Command>()

    /**
     * Null until the brief has loaded, or when the brief has no task with taskId.
     */
    val task: LiveData<Task?> = Transformations.map(
        briefRepository.getBriefById(briefId, BriefRepository.GetBriefMode.UseCachedIfAvailable)
    ) { it.data?.getTaskById(taskId) }

    /**
     * A failed update shows the connection error and keeps the screen open.
     */
    fun completeTask() {
        viewModelScope.launch {
            val result = briefRepository.updateTaskState(briefId, taskId, AthleteTaskState.complete)
            command.value = if (result.status == Resource.Status.SUCCESS) {
                Command.Finish
            } else {
                Command.ShowAlertDialog(DialogData(messageResId = R.string.error_generic_check_connection))
            }
        }
    }
}
