/*
 * Moshi reads a location JSON object into this holder; each key fills a nullable property, and
 * absent keys stay null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Location(
    @Json(name = "code") var code: String? = null,
    @Json(name = "country") var country: String? = null,
    @Json(name = "locality") var locality: String? = null,
    @Json(name = "province") var province: String? = null,
    @Json(name = "zone") var zone: String? = null
)
