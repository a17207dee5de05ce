/*
 * Builds the splash view model from application-scoped dependencies, the IO dispatcher and the
 * installed package's version name.
 */
package com.jalsalix.dragon.global

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import kotlinx.coroutines.Dispatchers

object SplashVMFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the cast is unchecked, so callers must request
        // SplashViewModel or a supertype of it.
        return SplashViewModel(
            ApplicationScopedModuleImpl.userStateProvider,
            ApplicationScopedModuleImpl.loggedInModuleFlow,
            ApplicationScopedModuleImpl.configProvider,
            Dispatchers.IO,
            ApplicationScopedModuleImpl.application.run { packageManager.getPackageInfo(packageName, 0).versionName }
        ) as T
    }
}
