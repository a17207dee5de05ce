/*
 * JSON parameters for creating an athlete pool: id and displayName are required, while the sandbox
 * flag and custom filters default to null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateAthletePoolParams(
    @Json(name = "id") val id: String,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "isSandbox") val isSandbox: Boolean? = null,
    @Json(name = "customFilters") val customFilters: List<AthleteFilterType>? = null
)
