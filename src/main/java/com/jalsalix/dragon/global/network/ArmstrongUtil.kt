/*
 * Builds Retrofit DefaultApi services for the Armstrong backend, with a base URL that a stored
 * preference can override.
 */
package com.jalsalix.dragon.global.network

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.network.armstrong.infrastructure.ApiClient
import com.jalsalix.dragon.global.prefs.PreferencesProvider
import com.jalsalix.dragon.global.prefs.prefKey

private fun getBaseArmstrongPath(preferencesProvider: PreferencesProvider): String {
    // A missing or empty preference falls back to ApiClient.defaultBasePath.
    return preferencesProvider.default.getString(prefKey(R.string.pref_key_armstrong_host_url), null)
            .takeUnless { it.isNullOrEmpty() } ?: ApiClient.defaultBasePath
}

fun createArmstrongApi(networkProvider: NetworkProvider, preferencesProvider: PreferencesProvider): DefaultApi {
    val builder = networkProvider.currentOkHttpClientBuilder
    val path = getBaseArmstrongPath(preferencesProvider)
    // Uses the provider's current builder, so the service gets whatever interceptors that builder
    // holds for the present user state.
    return ApiClient(basePath = path, client = builder).createService(DefaultApi::class.java)
}

fun createUnauthorizedArmstrongApi(preferencesProvider: PreferencesProvider): DefaultApi {
    val path = getBaseArmstrongPath(preferencesProvider)
    // No client builder is passed, so the provider's auth and logging interceptors are not added.
    return ApiClient(basePath = path).createService(DefaultApi::class.java)
}
