/*
 * Moshi model of a birth date held as nullable day, month and year, with a minimum age and an
 * optional alternative reason.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Dob(
  @Json(name = "alternativeReason")
  var alternativeReason: AlternativeReason? = null,
  @Json(name = "day")
  var day: Int? = null,
  @Json(name = "minimumAge")
  var minimumAge: Int? = null,
  @Json(name = "month")
  var month: Int? = null,
  @Json(name = "year")
  var year: Int? = null
) {
  /**
   * Each constant's JSON name equals its rawValue.
   */
  enum class AlternativeReason(var rawValue: String) {
    @Json(name = "TERMS")
    TERMS("TERMS"),
    @Json(name = "VISUAL")
    VISUAL("VISUAL"),
    @Json(name = "CREDIT")
    CREDIT("CREDIT")
  }
}
