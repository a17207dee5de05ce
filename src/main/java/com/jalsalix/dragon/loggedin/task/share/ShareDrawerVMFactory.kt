/*
 * Builds a ShareDrawerViewModel for the given brief and task ids, taking the brief repository from
 * the logged-in module. The non-null assertion throws if no logged-in module is present when
 * create runs.
 */
package com.jalsalix.dragon.loggedin.task.share

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl

class ShareDrawerVMFactory(
  private val briefId: String,
  private val taskId: String
) : ViewModelProvider.Factory {
  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T {
    return ShareDrawerViewModel(
      briefId,
      taskId,
      ApplicationScopedModuleImpl.loggedInModuleFlow.value?.briefRepository!!
    ) as T
  }
}
