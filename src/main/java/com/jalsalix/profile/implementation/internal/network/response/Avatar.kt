/*
 * Holds the small, medium and large avatar strings that Moshi reads from JSON, each nullable and
 * defaulting to null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Avatar(
  @Json(name = "small")
  var small: String? = null,

  @Json(name = "medium")
  var medium: String? = null,

  @Json(name = "large")
  var large: String? = null
)
