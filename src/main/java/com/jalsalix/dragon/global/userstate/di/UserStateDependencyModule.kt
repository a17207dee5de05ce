/*
 * Builds one UserStateProviderImpl from the Application when constructed and exposes it as a
 * UserStateProvider.
 */
package com.jalsalix.dragon.global.userstate.di

import android.app.Application

import com.jalsalix.dragon.global.userstate.UserStateProvider
import com.jalsalix.dragon.global.userstate.UserStateProviderImpl

class UserStateDependencyModule(application: Application) {
    val userStateProvider: UserStateProvider = UserStateProviderImpl(application)
}
