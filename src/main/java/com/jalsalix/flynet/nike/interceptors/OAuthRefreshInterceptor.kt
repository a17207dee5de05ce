/*
 * Resends a request that came back 401 Unauthorized, up to a retry limit that defaults to 3.
 * Before each resend it asks the AuthProvider for a refreshed token and swaps it into a Bearer
 * Authorization header. Each failed response is closed before the next attempt, and the last
 * response, successful or not, is returned.
 */
package com.jalsalix.flynet.nike.interceptors

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class OAuthRefreshInterceptor(
    private val maxNumberOfRetries: Int,
    private val authProvider: AuthProvider
) : Interceptor {

    /**
     * Interceptor constructor with default number of retries
     */
    constructor(authProvider: AuthProvider) : this(DEFAULT_MAX_NUMBER_OF_RETRIES, authProvider)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        var refreshCount = 0
        // With the default limit, at most 4 calls go out: the first plus three retries. A limit of
        // 0 or less returns the first response untouched.
        while (!response.isSuccessful
            && response.code == HttpURLConnection.HTTP_UNAUTHORIZED
            && refreshCount < maxNumberOfRetries
        ) {
            // Find a refreshed access token from provider and make the same request with it
            val token = authProvider.refreshedAccessToken
            // The count rises before the null check, so a null refreshed token still uses up an
            // attempt; if it stays null, the 401 response is returned once the limit is reached.
            refreshCount++
            if (token != null) {
                if (isAccessTokenInHeader(request)) {
                    // Reassigning request means later retries reuse the refreshed header. A
                    // request without a Bearer header is resent unchanged.
                    request =
                        replaceAccessTokenInHeader(request, token)
                }

                response.close()
                response = chain.proceed(request)
            }
        }

        return response
    }

    internal fun isAccessTokenInHeader(request: Request): Boolean {
        // True only when an Authorization header exists and contains "Bearer " somewhere in its
        // value.
        return request.header(AUTHORIZATION_HEADER)?.contains(
            GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX
        ) == true
    }

    internal fun replaceAccessTokenInHeader(
        request: Request,
        updatedAccessToken: String
    ): Request {
        // This repeats the Bearer check, so when called on its own it returns the same request if
        // no Bearer header is present.
        return request.header(AUTHORIZATION_HEADER)?.takeIf {
            it.contains(GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX)
        }?.let {
            // Removing before adding leaves exactly one Authorization header; for example, "Bearer
            // old" becomes "Bearer " followed by the new token.
            val newRequest = request.newBuilder()
                .removeHeader(AUTHORIZATION_HEADER)
                .addHeader(
                    AUTHORIZATION_HEADER,
                    GatewayHeaderAuthInterceptor.AUTHORIZATION_BEARER_PREFIX + updatedAccessToken
                )
            OkHttp3Instrumentation.build(newRequest)
        } ?: request
    }

    companion object {
        private const val DEFAULT_MAX_NUMBER_OF_RETRIES = 3
        private const val AUTHORIZATION_HEADER = "Authorization"
    }
}
