/*
 * Carries the device fields sent in an update, as JSON written by Moshi.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class DeviceUpdate(
    @Json(name = "id") val id: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "pushOptIn") val pushOptIn: Boolean,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "platformVersion") val platformVersion: String,
    @Json(name = "locale") val locale: String? = null
) {
}
