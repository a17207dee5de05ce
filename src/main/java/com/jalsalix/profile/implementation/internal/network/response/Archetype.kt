/*
 * Models an optional basketball archetype, where Moshi matches each enum constant to its exact
 * JSON string and the constant keeps that same string in rawValue.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Archetype(
  @Json(name = "basketball")
  var basketball: Basketball? = null
) {
  enum class Basketball(var rawValue: String) {

    @Json(name = "THE PUSHER")
    THE_PUSHER("THE PUSHER"),
    @Json(name = "THE SHIFTER")
    THE_SHIFTER("THE SHIFTER"),
    @Json(name = "THE ELEVATOR")
    THE_ELEVATOR("THE ELEVATOR"),
    @Json(name = "THE CRASHER")
    THE_CRASHER("THE CRASHER"),
    @Json(name = "THE HUSTLER")
    THE_HUSTLER("THE HUSTLER"),
    @Json(name = "THE DRIVER")
    THE_DRIVER("THE DRIVER"),
    @Json(name = "THE TRANSFORMER")
    THE_TRANSFORMER("THE TRANSFORMER"),
    @Json(name = "THE SPACER")
    THE_SPACER("THE SPACER"),
    @Json(name = "THE CREATOR")
    THE_CREATOR("THE CREATOR")
  }
}
