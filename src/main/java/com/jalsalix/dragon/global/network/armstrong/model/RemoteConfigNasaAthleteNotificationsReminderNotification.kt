/*
 * Holds the reminder notification settings: an enabled switch plus notification and cut-off times,
 * kept as raw strings with no time format checked here.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class RemoteConfigNasaAthleteNotificationsReminderNotification(
    @Json(name = "notificationTime")
    val notificationTime: String,
    @Json(name = "athleteDayCutOffTime")
    val athleteDayCutOffTime: String,
    @Json(name = "enabled")
    val enabled: Boolean
)
