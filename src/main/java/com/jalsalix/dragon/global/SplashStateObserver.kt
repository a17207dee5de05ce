/*
 * Routes the splash screen from view-model state. An outdated version shows the update dialog. A
 * logged-out user goes to LoggedOutActivity. A logged-in user goes to HomeActivity once a non-null
 * logged-in module is emitted. Each route that navigates finishes the splash activity.
 */
package com.jalsalix.dragon.global

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.LoggedOutState
import com.jalsalix.dragon.loggedin.home.HomeActivity
import com.jalsalix.dragon.loggedout.LoggedOutActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class SplashStateObserver<T>(private val activity: SplashActivity) : Observer<T> {

    override fun onChanged(value: T) {
        // The generic type does not check this cast, so any value that is not a
        // SplashViewModel.State throws ClassCastException.
        when (val state = value as SplashViewModel.State) {
            is SplashViewModel.State.AppVersionOutOfDate -> {
                activity.showAppUpdateDialog()
            }

            is SplashViewModel.State.AppVersionOkay -> {

                when (state.userState) {
                    is LoggedOutState -> {
                        activity.startActivity(Intent(activity, LoggedOutActivity::class.java))
                        // Finishing closes the splash so Back does not return to it.
                        activity.finish()
                    }

                    is LoggedInState -> {
                        // The collection runs in the activity's lifecycleScope, so it ends when
                        // the finished splash is destroyed.
                        activity.lifecycleScope.launch {
                            activity.splashViewModel.loggedInModuleFlow.collect {
                                // Null emissions are skipped, so navigation waits for a non-null
                                // module.
                                if (it != null) {
                                    activity.startActivity(
                                        Intent(
                                            activity,
                                            HomeActivity::class.java
                                        )
                                    )
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
