/*
 * Moshi model of a contact payload with optional email and SMS sections; each property defaults to
 * null, so missing JSON keys stay null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Contact(
  @Json(name = "email")
  var email: Email? = null,
  @Json(name = "sms")
  var sms: Sms? = null
) {
  /**
   * A null verificationRequired means the key was absent or null.
   */
  data class Sms(
    @Json(name = "verifiedNumber")
    var verifiedNumber: String? = null,
    @Json(name = "verifiedNumberCountry")
    var verifiedNumberCountry: String? = null,
    @Json(name = "verificationRequired")
    var verificationRequired: Boolean? = null
  )

  data class Email(
    @Json(name = "address")
    var address: String? = null,
    @Json(name = "verified")
    var verified: Boolean? = null
  )
}
