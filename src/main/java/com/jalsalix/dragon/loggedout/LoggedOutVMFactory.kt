package com.jalsalix.dragon.loggedout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import kotlinx.coroutines.Dispatchers

/**
 * Builds LoggedOutViewModel whatever modelClass is asked for, from the application module, which
 * must already be initialized.
 */
object LoggedOutVMFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoggedOutViewModel(
            ApplicationScopedModuleImpl.loggedInModuleFlow,
            ApplicationScopedModuleImpl.userStateProvider,
            Dispatchers.IO
        ) as T
}
