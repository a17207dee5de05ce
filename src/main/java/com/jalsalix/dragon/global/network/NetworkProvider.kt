/*
 * Supplies OkHttp clients configured for the current user state, and builds AuthProviders from
 * login credentials.
 */
package com.jalsalix.dragon.global.network

import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.UserState
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import okhttp3.OkHttpClient

interface NetworkProvider {
    val currentOkHttpClientBuilder : OkHttpClient.Builder
    /**
     * Replaces the builder that later clients and services are built from.
     */
    fun updateBuilder(userState: UserState)
    fun okHttpClient() : OkHttpClient
    fun authProvider(state: LoggedInState) : AuthProvider
}
