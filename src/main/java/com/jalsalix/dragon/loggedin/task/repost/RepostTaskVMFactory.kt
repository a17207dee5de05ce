/*
 * Builds a RepostTaskDetailsViewModel for one brief and task id, supplying the logged-in brief
 * repository, the application and the IO dispatcher.
 */
package com.jalsalix.dragon.loggedin.task.repost

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

import kotlinx.coroutines.Dispatchers

class RepostTaskVMFactory(
    private val briefId: String,
    private val taskId: String
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and casts without a check. It throws if no logged-in module is present
     * when called.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T = RepostTaskDetailsViewModel (
            briefId,
            taskId,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!,
            ApplicationScopedModuleImpl.application,
            Dispatchers.IO
        ) as T
}
