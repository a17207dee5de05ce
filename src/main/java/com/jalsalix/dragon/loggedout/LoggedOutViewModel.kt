/*
 * Exposes the logged-in module as LiveData, forwards log-in, registration and log-out to
 * UserStateProvider, and records the result of an authorization check. checkAuthorization maps an
 * API response to an AuthorizationState and publishes it, and
 * getDialogStringsForAuthorizationState turns that state into dialog text.
 */
package com.jalsalix.dragon.loggedout

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.userstate.UserStateProvider
import com.jalsalix.dragon.loggedin.di.LoggedInModule

import java.net.HttpURLConnection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow

class LoggedOutViewModel(
    loggedInModuleFlow: StateFlow<LoggedInModule?>,
    private val userStateProvider: UserStateProvider,
    ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Collects the flow on ioDispatcher only while this LiveData has active observers.
     */
    val loggedInModule = loggedInModuleFlow.asLiveData(ioDispatcher)

    /**
     * Starts as UNDETERMINED, and only checkAuthorization changes it.
     */
    private val _authorizationState =
        MutableLiveData(AuthorizationState.UNDETERMINED)

    val authorizationState: LiveData<AuthorizationState> = _authorizationState

    fun logIn(activity: Activity, requestCode: Int) {
        userStateProvider.logIn(activity, requestCode)
    }

    fun register(activity: Activity, requestCode: Int) {
        userStateProvider.register(activity, requestCode)
    }

    fun onLogin() {
        userStateProvider.onLogin()
    }

    suspend fun checkAuthorization(loggedInModule: LoggedInModule) {
        val response = loggedInModule.armstrong.getAthleteBriefs()
        val state = if (response.isSuccessful) {
            AuthorizationState.AUTHORIZED
        } else {
            // Any failed response logs the user out before the state is published: a 403 gives
            // UNAUTHORIZED, while a 500 gives UNKNOWN_ERROR.
            logOut()
            if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                AuthorizationState.UNAUTHORIZED
            } else {
                AuthorizationState.UNKNOWN_ERROR
            }
        }

        // Setting value needs the main thread; LoginStateObserver launches this in lifecycleScope,
        // which runs on the main dispatcher.
        _authorizationState.value = state
    }

    fun getDialogStringsForAuthorizationState(state: AuthorizationState): UnauthorizedModalInfo {
        // Any state other than UNAUTHORIZED, even AUTHORIZED, gets the generic error title and
        // message.
        val (titleRes, messageRes) = if (state == AuthorizationState.UNAUTHORIZED) {
            R.string.u_request_access to R.string.u_default_body
        } else {
            R.string.common_error_title to R.string.u_unknown_error_message
        }
        return UnauthorizedModalInfo(titleRes, messageRes)
    }

    private fun logOut() {
        userStateProvider.logOut()
    }

}
