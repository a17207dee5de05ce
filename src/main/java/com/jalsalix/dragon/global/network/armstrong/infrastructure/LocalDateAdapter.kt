/*
 * Moshi calls these annotated methods for every LocalDate field; output has only year, month and
 * day joined by hyphens, and parsing throws DateTimeParseException on any other shape, including a
 * trailing time.
 */
package com.jalsalix.dragon.global.network.armstrong.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Reads and writes [LocalDate] as an ISO-8601 string.
 */
class LocalDateAdapter {
    @ToJson
    fun toJson(value: LocalDate): String {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(value)
    }

    @FromJson
    fun fromJson(value: String): LocalDate {
        return LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
