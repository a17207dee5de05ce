/*
 * Builds the TaskViewModel for one brief and task, giving it the brief repository of the current
 * logged-in module and the IO dispatcher.
 */
package com.jalsalix.dragon.loggedin.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

import kotlinx.coroutines.Dispatchers

class TaskVMFactory(private val briefId: String, private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and the result is cast to T unchecked; a logged-in module must
        // already be set, or the !! throws.
        return TaskViewModel(
            briefId,
            taskId,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!,
            Dispatchers.IO
        ) as T
    }
}
