/*
 * Moshi body with three optional athlete pool fields, each defaulting to null, so a caller sets
 * only the fields it wants to change.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthletePoolUpdateParams(
   @Json(name = "displayName") val displayName: String? = null,

   @Json(name = "isSandbox") val isSandbox: Boolean? = null,

   @Json(name = "customFilters") val customFilters: List<AthleteFilterType>? = null
)
