/*
 * Triggers a token refresh before a request once the expiry time has passed, then sends the
 * request on.
 */
package com.jalsalix.dragon.global.network

import com.jalsalix.flynet.nike.interceptors.AuthProvider
import okhttp3.Interceptor
import okhttp3.Response

class OAuthRefreshExpiredTokenInterceptor(private val authProvider: AuthProvider,
                                          private val tokenExpiryDate: () -> Long) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Compares epoch milliseconds, so an expiry equal to now counts as expired.
        if (tokenExpiryDate() <= System.currentTimeMillis()) {
            // The read runs the property getter; in NetworkProviderImpl that getter performs the
            // refresh. The returned value is discarded.
            authProvider.refreshedAccessToken
        }
        return request.newBuilder().run {
            chain.proceed(build())
        }
    }
}
