/*
 * Builds the share view model for one brief and task, taking the brief repository and application
 * from the application-scoped module and passing Dispatchers.IO.
 */
package com.jalsalix.dragon.loggedin.task.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

import kotlinx.coroutines.Dispatchers

class ShareTaskVMFactory(
    private val briefId: String,
    private val taskId: String
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The `!!` throws if the logged-in module flow holds no value yet.
        return ShareTaskDetailsViewModel(
            briefId,
            taskId,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.briefRepository,
            ApplicationScopedModuleImpl.application,
            Dispatchers.IO
        ) as T
    }
}
