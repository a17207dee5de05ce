/*
 * Sets the User-Agent header on every request from an injected UserAgentHeader, then forwards the
 * rebuilt request down the chain.
 */
package com.jalsalix.flynet.core.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.jalsalix.flynet.core.headers.UserAgentHeader
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgentHeader: UserAgentHeader) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces rather than appends, so the request carries exactly one User-Agent.
        val newRequest = request.newBuilder()
            .header("User-Agent", userAgentHeader.userAgent)
        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }
}
