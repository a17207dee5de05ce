/*
 * Watches the logged-in module and ignores null values. Whenever a non-null module arrives, it
 * checks authorization in a coroutine tied to the activity's lifecycle.
 */
package com.jalsalix.dragon.loggedout

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.jalsalix.dragon.loggedin.di.LoggedInModule

import kotlinx.coroutines.launch

internal class LoginStateObserver(private val activity: LoggedOutActivity) : Observer<LoggedInModule?> {
    override fun onChanged(module: LoggedInModule?) {
        module?.let { activity.lifecycleScope.launch { activity.loggedOutViewModel.checkAuthorization(it) } }
    }
}
