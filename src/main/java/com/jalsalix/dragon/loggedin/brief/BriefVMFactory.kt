/*
 * Builds a BriefViewModel for one brief id. It takes the brief repository and the profile provider
 * from the current logged-in module, and the preferences provider from the application module.
 */
package com.jalsalix.dragon.loggedin.brief

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

class BriefVMFactory(
    private val briefId: String
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: the factory returns a BriefViewModel cast to T, or it throws.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The view model is built only when the logged-in module value and both of its providers
        // are non-null. Any null falls through to the throw below.
        ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository.let { briefRepository ->
            if (briefRepository != null) {
                ApplicationScopedModuleImpl.loggedInModuleFlow.value?.profileProvider.let {
                    if (it!=null) {
                        return BriefViewModel(
                            briefId = briefId,
                            briefRepository = briefRepository,
                            profileProvider = it,
                            preferencesProvider = ApplicationScopedModuleImpl.preferencesProvider
                        ) as T
                    }
                }
            }
        }
        // Logged-in module, its brief repository or its profile provider is missing
        throw KotlinNullPointerException()
    }
}
