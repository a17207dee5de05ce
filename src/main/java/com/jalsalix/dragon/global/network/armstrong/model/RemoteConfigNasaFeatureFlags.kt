/*
 * Remote feature flags; remoteAssetConversion is the only flag, read as a Boolean.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class RemoteConfigNasaFeatureFlags(
    @Json(name = "remoteAssetConversion")
    val remoteAssetConversion: Boolean
)
