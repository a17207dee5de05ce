/*
 * Supplies the activity's ViewModelStore on demand, through a zero-argument function interface.
 */
package com.jalsalix.dragon.mediapicker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
