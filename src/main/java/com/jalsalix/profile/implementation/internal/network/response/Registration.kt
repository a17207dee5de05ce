/*
 * Moshi-mapped response describing how a registration was made; every field is nullable and
 * defaults to null, so missing JSON keys stay null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Registration(
    @Json(
        name = "affiliate"
    ) var affiliate: String? = null,

    @Json(
        name = "registeredBy"
    ) var registeredBy: String? = null,

    @Json(
        name = "siteId"
    ) var siteId: String? = null,

    @Json(
        name = "timestamp"
    ) var timestamp: Long? = null

)
