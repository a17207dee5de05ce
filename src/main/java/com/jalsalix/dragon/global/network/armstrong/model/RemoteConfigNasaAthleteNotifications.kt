/*
 * Wraps the single reminderNotification object, keeping the JSON nesting
 * athleteNotifications.reminderNotification as it is.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class RemoteConfigNasaAthleteNotifications(
    @Json(name = "reminderNotification")
    val reminderNotification: RemoteConfigNasaAthleteNotificationsReminderNotification
)
