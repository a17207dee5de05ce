/*
 * Optional flag and number for one setting; absent keys leave null.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class NotificationValue (
    @Json(name = "enabled") var enabled: Boolean? = null,
    var value: Double? = null
)
