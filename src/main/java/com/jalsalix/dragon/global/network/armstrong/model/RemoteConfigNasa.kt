/*
 * Moshi maps the nasa section here: feature flags, reminder notification settings and the minimum
 * supported iOS and Android versions, which stay raw strings and are not parsed.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class RemoteConfigNasa(
    @Json(name = "featureFlags")
    val featureFlags: RemoteConfigNasaFeatureFlags,
    @Json(name = "iosMinimumSupportedVersion")
    val iosMinimumSupportedVersion: String,
    @Json(name = "androidMinimumSupportedVersion")
    val androidMinimumSupportedVersion: String,
    @Json(name = "athleteNotifications")
    val athleteNotifications: RemoteConfigNasaAthleteNotifications
)
