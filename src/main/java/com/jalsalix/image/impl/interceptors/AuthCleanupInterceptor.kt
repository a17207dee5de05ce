/*
 * Removes the x-auth-tag header from a request before passing it down the chain, so later stages
 * never see the marker that AuthInterceptor reads.
 */
package com.jalsalix.image.impl.interceptors

import com.jalsalix.image.impl.interceptors.AuthInterceptor.Companion.AUTH_TAG
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class AuthCleanupInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // Only rebuilds when the header exists; untagged requests proceed unchanged.
        if (request.header(AUTH_TAG) != null) {
            request = request.newBuilder()
                .removeHeader(AUTH_TAG).build()
        }

        return chain.proceed(request)
    }
}
