/*
 * Routes Glide's URL loading through a copy of the configured OkHttp client with auth interceptors
 * added, and exposes an image provider and cache clearing. The init block swaps Glide's loader at
 * construction, so only loads started after that use this client. Configuration supplies the
 * application, the base client and optional auth providers.
 */
package com.jalsalix.image.impl

import android.app.Application

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.flynet.nike.interceptors.GatewayHeaderAuthInterceptor
import com.jalsalix.flynet.nike.interceptors.OAuthRefreshInterceptor
import com.jalsalix.image.ImageProvider
import com.jalsalix.image.impl.interceptors.AuthCleanupInterceptor
import com.jalsalix.image.impl.interceptors.AuthInterceptor

import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

class ImageManager(private val config: Configuration) {

    init {
        // newBuilder leaves the given client unchanged while sharing its settings, and OkHttp runs
        // these interceptors in the order they are added.
        val client = config.httpClient.newBuilder()
            .addInterceptor(AuthInterceptor(config) { GatewayHeaderAuthInterceptor(it) })
            .addInterceptor(AuthInterceptor(config) { OAuthRefreshInterceptor(it) })
            .addInterceptor(AuthCleanupInterceptor())
            .build()

        // Replacing the loader sends GlideUrl fetches in this application through the client built
        // above.
        Glide.get(config.application).registry
            .replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }

    val imageProvider: ImageProvider = ImageProviderImpl(config.application)

    /**
     * Glide requires clearMemory on the main thread, and immediate skips a redispatch when the
     * caller is already there.
     */
    suspend fun clearMemoryCache() =
        withContext(Dispatchers.Main.immediate) {
            Glide.get(config.application).clearMemory()
        }

    /**
     * Glide requires clearDiskCache off the main thread, so it runs on IO.
     */
    suspend fun clearDiskCache() =
        withContext(Dispatchers.IO) {
            Glide.get(config.application).clearDiskCache()
        }

    data class Configuration(
        val application: Application,
        val httpClient: OkHttpClient,
        val consumerAuthProvider: AuthProvider? = null,
        val swooshAuthProvider: AuthProvider? = null,
        val retailAuthProvider: AuthProvider? = null
    )
}
