/*
 * Creates a ProfileViewModel for any requested class from the logged-in module, user state
 * provider, telemetry and IO dispatcher; the !! throws when no logged-in module is set.
 */
package com.jalsalix.dragon.loggedin.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import kotlinx.coroutines.Dispatchers

internal object ProfileVMFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ProfileViewModel(
            ApplicationScopedModuleImpl.loggedInModuleFlow.value!!,
            ApplicationScopedModuleImpl.userStateProvider,
            ApplicationScopedModuleImpl.telemetryProvider,
            Dispatchers.IO
        ) as T
}
