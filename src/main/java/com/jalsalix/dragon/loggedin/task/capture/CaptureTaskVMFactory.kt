/*
 * Builds the capture-task details view model for one brief and task. It pulls the repositories,
 * asset manager and submitter from the logged-in module and runs the model's IO work on
 * Dispatchers.IO.
 */
package com.jalsalix.dragon.loggedin.task.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

import kotlinx.coroutines.Dispatchers

class CaptureTaskVMFactory(private val briefId: String, private val taskId: String) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each dependency is read with !!, so create must only be called while loggedInModuleFlow
        // holds a module; otherwise it throws a NullPointerException.
        val capturedAssetRepository =
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.capturedAssetRepository!!
        val briefRepository =
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!
        val workspaceAssetManager =
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.workspaceAssetManager!!
        val assetSubmitter =
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.assetSubmitter!!
        val application = ApplicationScopedModuleImpl.application
        val ioDispatcher = Dispatchers.IO
        // The requested modelClass is ignored, and the result is cast to T unchecked.
        return CaptureTaskDetailsViewModel(
            briefId = briefId,
            taskId = taskId,
            capturedAssetRepository = capturedAssetRepository,
            briefRepository = briefRepository,
            workspaceAssetManager = workspaceAssetManager,
            assetSubmitter = assetSubmitter,
            application = application,
            ioDispatcher = ioDispatcher,
        ) as T
    }
}
