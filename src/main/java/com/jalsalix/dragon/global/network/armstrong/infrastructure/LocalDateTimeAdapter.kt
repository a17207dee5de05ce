/*
 * Used by Moshi for LocalDateTime fields; the text carries no offset or zone, seconds are always
 * written and fractions only when nonzero, and a string ending in Z or an offset fails to parse.
 */
package com.jalsalix.dragon.global.network.armstrong.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads and writes [LocalDateTime] as an ISO-8601 string.
 */
class LocalDateTimeAdapter {
    @ToJson
    fun toJson(value: LocalDateTime): String {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }

    @FromJson
    fun fromJson(value: String): LocalDateTime {
        return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }
}
