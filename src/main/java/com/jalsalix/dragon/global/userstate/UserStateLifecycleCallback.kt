/*
 * Optional hooks for login, credential updates and logout; each method does nothing by default.
 */
package com.jalsalix.dragon.global.userstate

interface UserStateLifecycleCallback {

    fun onLogin(loggedInState: LoggedInState) {}

    fun onLoggedInStateUpdated(loggedInState: LoggedInState) {}

    fun onLogout() {}
}
