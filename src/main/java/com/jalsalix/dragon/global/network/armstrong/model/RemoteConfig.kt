/*
 * Moshi maps the root config JSON here: one nasa object plus SocialConfig entries keyed by string.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class RemoteConfig(
    @Json(name = "nasa")
    val nasa: RemoteConfigNasa,
    @Json(name = "social")
    val social: Map<String, SocialConfig>
)
