/*
 * Function object returning the given activity's ViewModel store, read from the activity on each
 * invocation.
 */
package com.jalsalix.dragon.global

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SplashActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
