/*
 * Routes each request to a provider-backed interceptor chosen by its x-auth-tag header value,
 * which matches an Authentication constant name. Each per-provider interceptor is built at most
 * once by the create factory from the configuration's provider, on first use, and the chosen one
 * then handles the rest of the chain. Requests with no tag or an unrecognised tag proceed
 * untouched.
 */
package com.jalsalix.image.impl.interceptors

import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.image.Authentication
import com.jalsalix.image.impl.ImageManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val config: ImageManager.Configuration,
    private val create: (AuthProvider) -> Interceptor
) : Interceptor {

    private val consumerInterceptor: Interceptor? by lazy {
        config.consumerAuthProvider?.let { create(it) }
    }

    private val swooshInterceptor: Interceptor? by lazy {
        config.swooshAuthProvider?.let { create(it) }
    }

    private val retailInterceptor: Interceptor? by lazy {
        config.retailAuthProvider?.let { create(it) }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tag = request.header(AUTH_TAG)

        val interceptor = when (tag) {
            Authentication.CONSUMER.name -> consumerInterceptor
            Authentication.SWOOSH.name -> swooshInterceptor
            Authentication.RETAIL_CLOUD.name -> retailInterceptor
            Authentication.SWOOSH_WITH_CONSUMER_FALLBACK.name -> {
                // If the swoosh provider is absent or has no access token, consumer auth is used;
                // otherwise swoosh is used, with consumer as the fallback only if the swoosh
                // interceptor is null.
                if (config.swooshAuthProvider?.accessToken == null) {
                    consumerInterceptor
                } else {
                    swooshInterceptor ?: consumerInterceptor
                }
            }
            else -> {
                return chain.proceed(request)
            }
        }
        // A recognised tag whose provider is not configured throws instead of proceeding without
        // auth.
        interceptor ?: throw IllegalStateException("Missing AuthProvider to handle Authentication.$tag")
        return interceptor.intercept(chain)
    }

    companion object {
        const val AUTH_TAG = "x-auth-tag"
    }
}
