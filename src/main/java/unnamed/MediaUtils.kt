package unnamed

import com.jalsalix.dragon.mediapicker.MediaType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Formats durations, so no time zone offset may be applied
private val DURATION_DATE_FORMAT = SimpleDateFormat("mm:ss", Locale.US).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

internal fun getMediaType(mimeType: String) = when {
    mimeType.startsWith("image") -> MediaType.IMAGE
    mimeType.startsWith("video") -> MediaType.VIDEO
    else -> MediaType.OTHER
}

/**
 * Only minutes and seconds are shown, so an hour or more wraps: 3,725,000 ms gives "02:05".
 */
internal fun millisecondsToTimestamp(millis: Int) = DURATION_DATE_FORMAT.format(Date(millis.toLong()))
