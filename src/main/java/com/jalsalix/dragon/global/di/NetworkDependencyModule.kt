/*
 * Owns a NetworkProviderImpl seeded with the user state known at construction. It keeps the
 * provider's builder in step by passing the logged-in state, or LoggedOutState on logout, to
 * updateBuilder.
 */
package com.jalsalix.dragon.global.di

import android.content.Context

import com.jalsalix.dragon.global.network.NetworkProviderImpl
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.LoggedOutState
import com.jalsalix.dragon.global.userstate.UserState
import com.jalsalix.dragon.global.userstate.UserStateLifecycleCallback

class NetworkDependencyModule(
    userState: UserState,
    context: Context
) : UserStateLifecycleCallback {
    val networkProvider = NetworkProviderImpl(userState, context)

    override fun onLogin(loggedInState: LoggedInState) {
        networkProvider.updateBuilder(loggedInState)
    }

    override fun onLogout() {
        networkProvider.updateBuilder(LoggedOutState)
    }
}
