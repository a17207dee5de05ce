/*
 * Builds a HomeViewModel for any requested class from app-wide dependencies: the logged-in module
 * with its profile provider, brief repository and push notification manager, plus telemetry and
 * the IO dispatcher.
 */
package com.jalsalix.dragon.loggedin.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import kotlinx.coroutines.Dispatchers

internal object HomeVMFactory : ViewModelProvider.Factory {
    /**
     * Each !! throws NullPointerException unless loggedInModuleFlow holds a module whose members
     * are non-null at creation time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeViewModel(
            ApplicationScopedModuleImpl.loggedInModuleFlow.value!!,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.profileProvider!!,
            ApplicationScopedModuleImpl.telemetryProvider,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!,
            ApplicationScopedModuleImpl.loggedInModuleFlow.value?.pushNotificationManager!!,
            Dispatchers.IO
        ) as T
}
