/*
 * Follows one redirect by hand for requests whose encoded path contains plus/v3/dali, reissuing
 * the request to the Location URL. All other requests pass straight through.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DaliRedirectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // contains matches anywhere in the path, so longer paths that hold this segment also
        // qualify.
        return if (request.url.encodedPath.contains(DALI_ENCODED_PATH)) {
            handleDaliRedirect(chain, request)
        } else {
            chain.proceed(request)
        }
    }

    private fun handleDaliRedirect(chain: Interceptor.Chain, request: Request): Response {
        val response = chain.proceed(request)
        if (response.isRedirect) {
            // When a redirect has no location header, the redirect response itself is returned.
            response.header(LOCATION_HEADER)?.let {
                // The first response is closed before proceeding again so that its connection is
                // released.
                response.close()
                // newBuilder keeps the original method, headers and body, so only the URL changes.
                // The second response is returned as it is, even if it redirects again.
                val newRequest = request.newBuilder()
                    .url(it)
                return chain.proceed(OkHttp3Instrumentation.build(newRequest))
            }
        }
        return response
    }

    companion object {
        private const val DALI_ENCODED_PATH = "plus/v3/dali"
        private const val LOCATION_HEADER = "location"
    }
}
