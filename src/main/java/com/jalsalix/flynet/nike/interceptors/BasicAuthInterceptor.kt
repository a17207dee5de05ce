/*
 * Adds an HTTP Basic Authorization header when the AuthProvider has both a user and a password.
 * Otherwise the request is only rebuilt through OkHttp3Instrumentation.build and sent on without
 * credentials.
 */
package com.jalsalix.flynet.nike.interceptors

import android.util.Base64
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Performs basic auth.
 */
class BasicAuthInterceptor(private val authProvider: AuthProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()

        // Both values must be non-null and non-empty; if either is missing, no header is added.
        if (!authProvider.basicAuthUser.isNullOrEmpty() &&
            !authProvider.basicAuthPassword.isNullOrEmpty()
        ) {
            val authorizationValue =
                String.format("", authProvider.basicAuthUser, authProvider.basicAuthPassword)
            // addHeader appends, so any Authorization value already on the request stays alongside
            // this one.
            newRequest.addHeader(
                AUTHORIZATION_HEADER,
                AUTHORIZATION_BASIC_PREFIX + Base64.encodeToString(
                    authorizationValue.toByteArray(), Base64.NO_WRAP
                )
            )
        }
        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }

    companion object {
        private const val AUTHORIZATION_HEADER = "Authorization"
        const val AUTHORIZATION_BASIC_PREFIX = "Basic "
    }
}
