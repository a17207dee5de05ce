package com.jalsalix.dragon.global.userstate

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * Responsible for providing access user State.
 * It's App-scoped service therefore all modules which needs access to user auth info should inject
 * an implementation for UserStateProvider.
 */
interface UserStateProvider {

    /**
     * Gets called once the registration UI dismissed
     */
    fun onLogin()

    /**
     * User State Observable.
     * This would emit a new value once the user state changes (logged out, logged in,
     * loggedIn or authentication extended)
     */
    fun observeUserState() : Flow<ObservableUserState>

    /**
     * Compute user state on demand
     */
    fun userState(): UserState

    /**
     * Returns true if the user is loggedIn, otherwise false
     */
    fun isUserLoggedIn(): Boolean

    /**
     * Called when User doesn't have an account and need to create one
     */
    fun register(activity: Activity, requestCode: Int)

    /**
     * Called when User needs to login for any reason
     */
    fun logIn(activity: Activity, requestCode: Int)

    /**
     * Called when invalidating the Access Token manually (ex. Developing stage)
     */
    fun invalidatedAccessToken()

    /**
     * Called when invalidating the Refresh Token manually (ex. Developing stage)
     */
    fun invalidatedRefreshToken()

    /**
     * Called when expiring the credential manually (ex. Developing stage)
     */
    fun expireCredential()

    /**
     * Adds Callbacks to States
     */
    fun registerUserStateLifecycleCallback(vararg callbacks: UserStateLifecycleCallback)

    /**
     * Removes Callbacks to States
     */
    fun removeUserStateLifecycleCallback(callback: UserStateLifecycleCallback)

    /**
     * Clear current session.
     */
    fun logOut()

}
