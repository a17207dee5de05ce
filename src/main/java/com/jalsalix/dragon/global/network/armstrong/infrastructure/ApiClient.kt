package com.jalsalix.dragon.global.network.armstrong.infrastructure

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds Retrofit services for the armstrong backend at [basePath], on the given client builder or
 * a plain one, with JSON through [Serializer.moshi].
 */
class ApiClient(
    private val basePath: String = defaultBasePath,
    private val client: OkHttpClient.Builder? = null,
) {
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(if (basePath.endsWith("/")) basePath else "$basePath/")
            .client((client ?: OkHttpClient.Builder()).build())
            .addConverterFactory(MoshiConverterFactory.create(Serializer.moshi))
            .build()
    }

    fun <S> createService(serviceClass: Class<S>): S = retrofit.create(serviceClass)

    companion object {
        /** The production backend; a stored pref_key_armstrong_host_url takes its place. */
        const val defaultBasePath = "https://api.brand.example/armstrong/"
    }
}
