/*
 * Function object returning the given activity's default ViewModel factory, read again on each
 * invocation.
 */
package com.jalsalix.dragon.global

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SplashActivityDefaultFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
