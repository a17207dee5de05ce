/*
 * Holds one OkHttp builder chosen by user state: logged-in builders add an expired-token
 * interceptor with auth, logged-out ones carry no auth, and both add logging and Flipper
 * interceptors. Callers must call updateBuilder when the user state changes; otherwise clients
 * keep the old state's auth. Token refresh goes through UniteAccountManager, and a failed refresh
 * logs the user out.
 */
package com.jalsalix.dragon.global.network

import android.content.Context
import com.facebook.flipper.plugins.network.FlipperOkhttpInterceptor
import com.facebook.flipper.plugins.network.NetworkFlipperPlugin
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.global.userstate.LoggedOutState
import com.jalsalix.dragon.global.userstate.UserState
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.util.NikeOkHttpClientHelper
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig
import okhttp3.OkHttpClient

class NetworkProviderImpl(
        userState: UserState,
        private val context: Context
) : NetworkProvider {

    private val networkFlipperPlugin = NetworkFlipperPlugin()
    /**
     * This is the only mutable state; updateBuilder swaps it, and currentOkHttpClientBuilder hands
     * out this same instance.
     */
    private var okHttpClientBuilder: OkHttpClient.Builder = getOkHttpClientBuilder(userState)

    /**
     * Builds a new client on each call from the current builder.
     */
    override fun okHttpClient() = okHttpClientBuilder.build()

    override val currentOkHttpClientBuilder: OkHttpClient.Builder
        get() = okHttpClientBuilder

    override fun updateBuilder(userState: UserState) {
        okHttpClientBuilder = getOkHttpClientBuilder(userState)
    }

    private fun getOkHttpClientBuilder(userState: UserState): OkHttpClient.Builder {
        return when (userState) {
            is LoggedInState -> NikeOkHttpClientHelper.getOkHttpClient("YOUR_APP_ID",
                    "com.jalsalix.dragon",
                    "1.1.0",
                    2020000427,
                    context.resources.displayMetrics.density,
                    authProvider(userState),
                    null,
                    null,
                    true)
                    .newBuilder().apply {
                // The expiry lambda reads the credential captured in this userState, so an expiry
                // time in the past stays in the past until updateBuilder runs again.
                addInterceptor(OAuthRefreshExpiredTokenInterceptor(authProvider(userState)) { userState.userCredential.expirationDate })
                addInterceptor(loggingInterceptor)
                addInterceptor(FlipperOkhttpInterceptor(networkFlipperPlugin))
            }
            is LoggedOutState -> NikeOkHttpClientHelper.getOkHttpClient("YOUR_APP_ID",
                    "com.jalsalix.dragon",
                    "1.1.0",
                    2020000427,
                    context.resources.displayMetrics.density)
                    .newBuilder().apply {
                addInterceptor(loggingInterceptor)
                addInterceptor(FlipperOkhttpInterceptor(networkFlipperPlugin))
            }
        }
    }

    override fun authProvider(state: LoggedInState): AuthProvider {
        return object : AuthProvider {
            override val appId = "YOUR_APP_ID"
            override val accessToken = state.userCredential.accessToken
            /**
             * A get() property, so each read triggers a fresh synchronous refresh instead of
             * caching a value.
             */
            override val refreshedAccessToken get() = refreshedToken()
            override val basicAuthUser = null
            override val basicAuthPassword = null
            /**
             * accessToken and upmId are copied when the provider is built; later credential
             * changes need a new AuthProvider.
             */
            override val upmId = state.userCredential.upmID
        }
    }

    private fun refreshedToken(): String? {
        // Any Throwable from the refresh is treated as no token.
        val token = try {
            UniteAccountManager.getAccessTokenSync(context,
                    UniteConfig.INSTANCE.getUniteNetworkService(),
                    true)
        } catch (e: Throwable) {
            null
        }

        // A null or empty token, including one from a caught failure, logs the user out before
        // null or the empty string is returned.
        if (token.isNullOrEmpty()) {
            UniteAccountManager.logout(context)
        }

        return token
    }
}
