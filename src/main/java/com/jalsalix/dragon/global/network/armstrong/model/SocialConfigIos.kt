/*
 * Holds the iOS settings found under a social config's ios key; every field is optional and
 * defaults to null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class SocialConfigIos(
    @Json(name = "shallowLink") val shallowLink: String? = null,
    @Json(name = "shallowLinkImageThreshold") val shallowLinkImageThreshold: Double? = null,
    @Json(name = "shallowLinkVideoThreshold") val shallowLinkVideoThreshold: Double? = null
)
