/*
 * Used by Moshi for OffsetDateTime fields, keeping the value's own offset; a zero offset is
 * written as Z, and text without an offset throws DateTimeParseException when read.
 */
package com.jalsalix.dragon.global.network.armstrong.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads and writes [OffsetDateTime] as an ISO-8601 string.
 */
class OffsetDateTimeAdapter {
    @ToJson
    fun toJson(value: OffsetDateTime): String {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    }

    @FromJson
    fun fromJson(value: String): OffsetDateTime {
        return OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
