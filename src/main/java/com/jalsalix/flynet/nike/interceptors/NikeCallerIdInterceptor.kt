/*
 * Adds a caller id header built from the app name and version when the request lacks one; requests
 * that already carry it are forwarded unchanged.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NikeCallerIdInterceptor(
    private val appName: String,
    private val appVersion: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only null triggers the rebuild, so any existing value, even an empty one, counts as
        // present.
        return request.header("nike-api-caller-id")
            ?.let { chain.proceed(request) }
            ?: run {
                val newRequest = request.newBuilder()
                // The parts are joined with colons; for example, appName shop and appVersion 1.2
                // give a value ending in shop:android:1.2.
                newRequest.addHeader("nike-api-caller-id", "nike:$appName:android:$appVersion")

                chain.proceed(OkHttp3Instrumentation.build(newRequest))
            }
    }
}
