package com.jalsalix.dragon.global

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.jalsalix.dragon.global.config.ConfigProvider
import com.jalsalix.dragon.global.userstate.UserState
import com.jalsalix.dragon.global.userstate.UserStateProvider
import com.jalsalix.dragon.loggedin.di.LoggedInModule
import com.vdurmont.semver4j.Semver
import com.vdurmont.semver4j.SemverException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import java.io.IOException
import retrofit2.HttpException

/**
 * The [ViewModel] for the splash screen
 *
 * @property userStateProvider - to tell us a user's state any time they open the app
 * @property loggedInModuleFlow - to create an instance of our logged in module, to perform DI for loggedIn activities
 * @property currentVersionName - the installed app's version name, checked against the remote minimum
 */
class SplashViewModel(
    userStateProvider: UserStateProvider,
    val loggedInModuleFlow: StateFlow<LoggedInModule?>,
    val configProvider: ConfigProvider,
    ioDispatcher: CoroutineDispatcher,
    val currentVersionName: String
) : ViewModel() {
    /**
     * Runs once when the state is first observed, on the IO dispatcher, and emits exactly one
     * State.
     */
    val state: LiveData<State> = liveData(ioDispatcher) {

        // Fails open: only a well-formed remote minimum above the current version blocks the app.
        val versionOkay = try {
            val remoteConfig = configProvider.fetchConfig()
            // Compared against the remote minimum: with "1.2.0" required, an installed 1.1.0 is
            // lower, so the result is false and the app is out of date.
            val currentVersion = Semver(currentVersionName)
            currentVersion.isGreaterThanOrEqualTo(
                Semver(remoteConfig.nasa.androidMinimumSupportedVersion)
            )
        } catch (e: SemverException) {
            // Bad format in version: show the app anyway, we only fail on an actual version mismatch
            true
        } catch (e: HttpException) {
            // A failed config request counts as okay, so users without a reachable backend are not
            // blocked.
            true
        } catch (e: IOException) {
            true
        }

        val state = if (!versionOkay) {
            State.AppVersionOutOfDate()
        } else {
            // The user state is looked up only once the version check has passed.
            State.AppVersionOkay(userStateProvider.userState())
        }
        emit(state)
    }

    sealed class State {
        class AppVersionOutOfDate : State()
        class AppVersionOkay(val userState: UserState) : State()
    }
}
