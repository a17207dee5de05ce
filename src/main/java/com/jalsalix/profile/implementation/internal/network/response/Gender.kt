/*
 * Moshi enum whose JSON form is a one-letter code, M, F or O, rather than the full-word value.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

enum class Gender(private var value: String) {
  @Json(name = "M")
  MALE("MALE"),
  @Json(name = "F")
  FEMALE("FEMALE"),
  @Json(name = "O")
  OTHER("OTHER")
}
