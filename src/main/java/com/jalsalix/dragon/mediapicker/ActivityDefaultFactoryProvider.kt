/*
 * Supplies the activity's default ViewModel factory on demand, through a zero-argument function
 * interface.
 */
package com.jalsalix.dragon.mediapicker

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
