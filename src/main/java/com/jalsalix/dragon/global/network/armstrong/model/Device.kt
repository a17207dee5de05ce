/*
 * Describes a device record decoded from JSON with Moshi, where each property binds through @Json
 * to the key of the same name and every property is non-null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class Device(
    @Json(name = "id") val id: String,
    @Json(name = "athleteId") val athleteId: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "locale") val locale: String,
    @Json(name = "pushOptIn") val pushOptIn: Boolean,
    @Json(name = "pushOptInModificationDate") val pushOptInModificationDate: OffsetDateTime,
    @Json(name = "appVersion") val appVersion: String,
    @Json(name = "lastOpenDate") val lastOpenDate: OffsetDateTime,
    @Json(name = "platform") val platform: String,
    @Json(name = "platformVersion") val platformVersion: String,
    @Json(name = "creationDate") val creationDate: OffsetDateTime,
    @Json(name = "modificationDate") val modificationDate: OffsetDateTime
) {

}
