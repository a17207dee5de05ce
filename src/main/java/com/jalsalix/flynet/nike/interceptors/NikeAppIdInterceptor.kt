/*
 * Makes sure each request carries an appid header with the constructor's value. A missing or blank
 * header is overridden, and a non-blank one is left alone.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class NikeAppIdInterceptor(
    private val appId: String
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // isNullOrBlank treats an empty or whitespace-only value as missing, so such a header gets
        // replaced.
        return if (chain.request().header("appid").isNullOrBlank()) {
            val newRequest = chain.request().newBuilder().apply {
                // Removing first drops the blank value, so the added one is the only appid.
                removeHeader("appid")
                addHeader("appid", appId)
            }
            chain.proceed(OkHttp3Instrumentation.build(newRequest))
        } else {
            chain.proceed(chain.request())
        }
    }
}
