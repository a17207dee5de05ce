/*
 * Fills in the appid and Bearer Authorization headers from the AuthProvider, each only when the
 * incoming request lacks that header. Both helpers read the original request but write into one
 * shared builder, which is then built and sent on.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class GatewayHeaderAuthInterceptor(
    private val authProvider: AuthProvider
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder()
        addAppId(request, newRequest)
        addAccessToken(request, newRequest)
        return chain.proceed(OkHttp3Instrumentation.build(newRequest))
    }

    private fun addAccessToken(request: Request, newRequest: Request.Builder) {
        // A null access token leaves the request without any Authorization header added here.
        authProvider.accessToken?.let {
            // An Authorization header that is already present, of any scheme, wins, and the token
            // is not applied.
            request.header("Authorization")
                ?: run {
                    newRequest.apply {
                        removeHeader("Authorization")
                        addHeader("Authorization", AUTHORIZATION_BEARER_PREFIX + it)
                    }
                }
        }
    }

    private fun addAppId(request: Request, newRequest: Request.Builder) {
        // appId is non-null, so it is added whenever the header is absent. An existing empty value
        // counts as present and is kept, unlike in NikeAppIdInterceptor.
        request.header("appid") ?: run {
            newRequest.apply {
                removeHeader("appid")
                addHeader("appid", authProvider.appId)
            }
        }
    }

    companion object {
        /**
         * OAuthRefreshInterceptor uses this prefix to detect Bearer headers and rebuild them.
         */
        const val AUTHORIZATION_BEARER_PREFIX = "Bearer "
    }
}
