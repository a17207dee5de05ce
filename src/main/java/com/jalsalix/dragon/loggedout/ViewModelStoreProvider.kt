package com.jalsalix.dragon.loggedout

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the [ViewModelStore] of the given [ComponentActivity]. The store is only looked up when
 * this provider is invoked.
 */
internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * The store is read from the activity on every call; nothing is cached.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
