/*
 * Splits settings by channel: EMAIL, PUSH and SMS each parse into a NotificationGroup, or stay
 * null when absent.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Notifications(
    @Json(name = "EMAIL") var email: NotificationGroup? = null,
    @Json(name = "PUSH") var push: NotificationGroup? = null,
    @Json(name = "SMS") var sms: NotificationGroup? = null
)
