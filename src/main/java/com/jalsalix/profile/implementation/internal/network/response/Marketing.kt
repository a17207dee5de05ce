/*
 * Moshi fills this from JSON; absent email or sms keys leave null, not false.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Marketing(
    @Json(name = "dataShares") var dataShares: DataShares? = null,
    @Json(name = "email") var email: Boolean? = null,
    @Json(name = "sms") var sms: Boolean? = null
)
