/*
 * Wraps the account provider built from the context in a StateFlow of state transitions and a list
 * of lifecycle callbacks. Every state read goes back to the provider. The login, logout and
 * credential actions call the provider, then push a new ObservableUserState from
 * getObservableUserState, which also records that state as the previous one for the next push.
 * Login and logout also notify the callbacks.
 */
package com.jalsalix.dragon.global.userstate

import android.app.Activity
import android.content.Context
import com.jalsalix.dragon.global.unite.UniteProvider
import com.jalsalix.dragon.global.unite.UniteProviderImpl
import com.jalsalix.unite.sdk.UniteAccountManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class UserStateProviderImpl(private val context: Context) : UserStateProvider {

    private var previousUserState: UserState? = null
    private val uniteProvider: UniteProvider = UniteProviderImpl(context)
    /**
     * Copy-on-write, so the loops in onLogin and onLogout run over a snapshot, and callbacks may
     * add or remove themselves during dispatch.
     */
    private val userStateLifecycleCallbacks: MutableList<UserStateLifecycleCallback> =
        CopyOnWriteArrayList()
    /**
     * This must stay below uniteProvider and previousUserState, because building the first value
     * reads the provider and writes previousUserState.
     */
    private val userStateFlow =
        MutableStateFlow<ObservableUserState>(getObservableUserState(userState()))


    override fun observeUserState(): Flow<ObservableUserState> = userStateFlow

    override fun userState(): UserState {
        return uniteProvider.userState()
    }

    override fun isUserLoggedIn(): Boolean {
        return userState() is LoggedInState
    }

    override fun register(activity: Activity, requestCode: Int) {
        uniteProvider.uniteRegister(activity, requestCode)
    }

    override fun logIn(activity: Activity, requestCode: Int) {
        uniteProvider.uniteLogin(activity, requestCode)
        // Emits LoggedOutState right after the login UI starts; a logged-in value follows only
        // when onLogin later finds a LoggedInState.
        userStateFlow.value = getObservableUserState(LoggedOutState)
    }

    override fun onLogin() {
        val currentUserState = userState()
        // When the provider is not logged in, nothing is emitted and no callback runs.
        if (currentUserState is LoggedInState) {
            userStateFlow.value = getObservableUserState(currentUserState)
            for (callback in userStateLifecycleCallbacks) {
                callback.onLogin(currentUserState)
            }
        }
    }

    override fun expireCredential() {
        uniteProvider.expireCredential()
        userStateFlow.value = getObservableUserState(userState())
    }

    override fun invalidatedRefreshToken() {
        uniteProvider.invalidatedRefreshToken()
        userStateFlow.value = getObservableUserState(userState())
    }

    override fun invalidatedAccessToken() {
        uniteProvider.invalidatedAccessToken()
        userStateFlow.value = getObservableUserState(userState())
    }

    override fun registerUserStateLifecycleCallback(vararg callbacks: UserStateLifecycleCallback) {
        val currentUserState = userState()
        // New callbacks first get the current state through onLogin or onLogout, and are then
        // added so they also receive later events.
        when (currentUserState) {
            is LoggedInState -> {
                for (callback in callbacks) {
                    callback.onLogin(currentUserState)
                }
            }
            is LoggedOutState -> {
                for (callback in callbacks) {
                    callback.onLogout()
                }
            }
        }
        userStateLifecycleCallbacks.addAll(callbacks)
    }

    override fun removeUserStateLifecycleCallback(callback: UserStateLifecycleCallback) {
        userStateLifecycleCallbacks.remove(callback)
    }

    override fun logOut() {
        // The provider logout is skipped when the user is already logged out, but onLogout still
        // emits and notifies, on an IO thread.
        GlobalScope.launch(Dispatchers.IO) {
            if (userState() is LoggedInState) {
                UniteAccountManager.logout(context)
            }
            onLogout()
        }
    }

    private fun onLogout() {
        userStateFlow.value = getObservableUserState(LoggedOutState)
        for (callback in userStateLifecycleCallbacks) {
            callback.onLogout()
        }
    }

    /**
     * Each call shifts the history: starting logged out, the first call gives (LoggedOutState,
     * null), and a later call with a LoggedInState gives (that state, LoggedOutState).
     */
    private fun getObservableUserState(currentUserState: UserState): ObservableUserState {
        val observableUserState = ObservableUserState(currentUserState, previousUserState)
        previousUserState = currentUserState
        return observableUserState
    }

}
