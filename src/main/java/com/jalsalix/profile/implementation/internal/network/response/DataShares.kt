/*
 * Moshi model of two nullable data-sharing flags; the JSON key for nba is the uppercase "NBA".
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class DataShares(
  @Json(name = "NBA") var nba: Boolean? = null,
  @Json(name = "thirdParty") var thirdParty: Boolean? = null
)
