/*
 * Builds an OkHttpClient by adding interceptors chosen from the arguments. App id and caller id
 * interceptors always come first, optional user agent and auth interceptors follow, and the trace
 * id interceptor comes last. OkHttp runs application interceptors in the order they are added.
 */
package com.jalsalix.flynet.nike.util

import com.jalsalix.flynet.core.headers.UserAgentHeader
import com.jalsalix.flynet.core.interceptors.UserAgentInterceptor
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.interceptors.BasicAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.GatewayHeaderAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.NikeAppIdInterceptor
import com.jalsalix.flynet.nike.interceptors.NikeCallerIdInterceptor
import com.jalsalix.flynet.nike.interceptors.OAuthRefreshInterceptor
import com.jalsalix.flynet.nike.interceptors.TraceIdInterceptor
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

object NikeOkHttpClientHelper {


    @JvmStatic
    @JvmOverloads
    fun getOkHttpClient(
        appId: String,
        appName: String,
        appVersion: String,
        appVersionCode: Int,
        screenDensity: Float,
        authProviderImpl: AuthProvider? = null,
        addUserAgent: Boolean? = true,
        addHttpBasicAuth: Boolean? = true,
        addHttpBearerAuth: Boolean? = true,
        connectionPool: ConnectionPool? = null
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()

        builder.addInterceptor(NikeAppIdInterceptor(appId))
        builder.addInterceptor(NikeCallerIdInterceptor(appName, appVersion))

        if (addUserAgent == true)
            builder.addInterceptor(
                UserAgentInterceptor(
                    UserAgentHeader(
                        appName,
                        appVersion,
                        appId,
                        appVersionCode,
                        screenDensity
                    )
                )
            )

        // Auth interceptors are added only when a provider is given, so with null both auth flags
        // are ignored; all three share this one provider.
        authProviderImpl?.let { auth ->
            if (addHttpBasicAuth == true)
                builder.addInterceptor(BasicAuthInterceptor(auth))
            // The bearer flag adds two interceptors, gateway header ahead of OAuth refresh.
            if (addHttpBearerAuth == true) {
                builder.addInterceptor(GatewayHeaderAuthInterceptor(auth))
                builder.addInterceptor(OAuthRefreshInterceptor(auth))
            }
        }

        builder.addInterceptor(TraceIdInterceptor())

        // Without a pool the builder keeps OkHttp's default connection pool.
        connectionPool?.let { pool -> builder.connectionPool(pool) }

        return builder.build()
    }



}
