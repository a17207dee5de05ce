/*
 * Holds the Android settings found under a social config's android key; every field is optional
 * and defaults to null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class SocialConfigAndroid(
    @Json(name = "packageName") val packageName: String? = null,
    @Json(name = "shallowLinkImageThreshold") val shallowLinkImageThreshold: Double? = null,
    @Json(name = "shallowLinkVideoThreshold") val shallowLinkVideoThreshold: Double? = null
)
