/*
 * Fetches the remote app config through an unauthorized API built from stored preferences, and
 * keeps the latest result for the config property, which stays null until a fetch returns.
 */
package com.jalsalix.dragon.global.config

import com.jalsalix.dragon.global.network.armstrong.model.RemoteConfig
import com.jalsalix.dragon.global.network.createUnauthorizedArmstrongApi
import com.jalsalix.dragon.global.network.toResult
import com.jalsalix.dragon.global.prefs.PreferencesProvider
import retrofit2.HttpException

class ConfigProviderImpl(private val preferencesProvider: PreferencesProvider) : ConfigProvider {

    private var _config: RemoteConfig? = null

    override val config: RemoteConfig? get() = _config

    @Throws(HttpException::class, IllegalStateException::class)
    override suspend fun fetchConfig(): RemoteConfig {
        val unauthorizedArmstrongApi = createUnauthorizedArmstrongApi(preferencesProvider)
        val config = unauthorizedArmstrongApi.getConfig().toResult()
        // Assigned only after getConfig and toResult return, so a throwing fetch keeps the earlier
        // value.
        _config = config
        return config
    }
}
