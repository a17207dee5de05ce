/*
 * Maps type strings to media kinds by prefix and formats millisecond durations as mm:ss text.
 */
package com.jalsalix.dragon.mediapicker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Formats durations, so no time zone offset may be applied
private val DURATION_DATE_FORMAT = SimpleDateFormat("mm:ss", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

internal fun String.getMediaType() = when {
    startsWith("image") -> MediaType.IMAGE
    startsWith("video") -> MediaType.VIDEO
    else -> MediaType.OTHER
}

/**
 * Example: 65000 ms formats as 01:05; any hours go beyond the mm:ss pattern and are not shown.
 */
internal fun Int.millisecondsToTimestamp() = DURATION_DATE_FORMAT.format(Date(toLong()))
