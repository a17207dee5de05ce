/*
 * Builds the capture-task gallery view model from its brief, task, filter and optional starting
 * asset, plus services read from the current logged-in module and the IO dispatcher.
 */
package com.jalsalix.dragon.loggedin.capturegallery

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import kotlinx.coroutines.Dispatchers

class CaptureTaskGalleryVMFactory(
    private val briefId: String,
    private val taskId: String,
    private val filter: GalleryFilter,
    private val initialAssetUri: Uri?
) : ViewModelProvider.Factory {
    /**
     * Each !! throws if no logged-in module is published when this runs; modelClass is never
     * checked, so callers must request CaptureTaskGalleryViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CaptureTaskGalleryViewModel(
        briefId,
        taskId,
        filter,
        initialAssetUri,
        ApplicationScopedModuleImpl.loggedInModuleFlow.value?.capturedAssetRepository!!,
        ApplicationScopedModuleImpl.loggedInModuleFlow.value?.workspaceAssetManager!!,
        ApplicationScopedModuleImpl.loggedInModuleFlow.value?.assetSubmitter!!,
        ApplicationScopedModuleImpl.loggedInModuleFlow.value?.armstrong!!,
        Dispatchers.IO
    ) as T
}
