package com.jalsalix.dragon.global.config

import com.jalsalix.dragon.global.network.armstrong.model.RemoteConfig
import retrofit2.HttpException

interface ConfigProvider {
    /**
     * Fetch the current app config from our backend.
     *
     * Not thread-safe.
     * @throws [retrofit2.HttpException] when the config request fails
     */
    @Throws(HttpException::class, IllegalStateException::class)
    suspend fun fetchConfig(): RemoteConfig

    /**
     * Returns the config cached by the last successful fetchConfig, or null if none has succeeded
     * yet.
     */
    val config: RemoteConfig?
}
