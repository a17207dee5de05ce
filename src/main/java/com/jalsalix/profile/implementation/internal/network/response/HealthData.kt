/*
 * Moshi model of three nullable consent flags for anonymous, basic and enhanced health-data
 * acceptance; absent keys stay null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class HealthData (
  @Json(name = "anonymousAcceptance")
  var anonymousAcceptance: Boolean? = null,
  @Json(name = "basicAcceptance")
  var basicAcceptance: Boolean? = null,
  @Json(name = "enhancedAcceptance")
  var enhancedAcceptance: Boolean? = null
)
