/*
 * Adds an X-Trace-Id header with an id from TraceIdGenerator when the request has none; a request
 * that already carries one is forwarded unchanged.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.jalsalix.flynet.nike.util.TraceIdGenerator
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class TraceIdInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only a missing header triggers generation, so an existing value, even an empty one, is
        // kept.
        return request.header("X-Trace-Id")
            ?.let {
                chain.proceed(request)
            }
            ?: let {
                val newRequest = request.newBuilder()
                newRequest.addHeader("X-Trace-Id", TraceIdGenerator.generateId())
                chain.proceed(OkHttp3Instrumentation.build(newRequest))
            }
    }
}
