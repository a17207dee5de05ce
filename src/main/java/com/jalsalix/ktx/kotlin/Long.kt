/*
 * Turns null longs into zero, formats millisecond durations with the AndroidX duration formatter,
 * and converts between time units by handing each function to one TimeUnit constant. The functions
 * hold no state and do not depend on one another. Each conversion follows TimeUnit rules: it
 * truncates toward zero when moving to a coarser unit, and it clamps to Long.MAX_VALUE or
 * Long.MIN_VALUE when a finer unit would overflow.
 */
package com.jalsalix.ktx.kotlin

import androidx.core.util.TimeUtils

import java.util.concurrent.TimeUnit

/**
 * Returns this value if it's not null and zero otherwise.
 */
fun Long?.orZero(): Long = this ?: 0L

/**
 * Formats this duration in milliseconds using [TimeUtils.formatDuration].
 */
fun Long.toDurationString(): String = with(StringBuilder()) {
    // Inside with, a plain this is the StringBuilder, so the labeled receiver is needed to pass
    // the Long, and formatDuration appends its text into that builder.
    TimeUtils.formatDuration(this@toDurationString, this)
    // The builder's text becomes the value of the with block and so the function's result.
    this.toString()
}

/**
 * Coarser-unit conversions drop the remainder, so 47 hours gives 1 day and -47 hours gives -1 day.
 */
fun Long.hoursToDays(): Long = TimeUnit.HOURS.toDays(this)
fun Long.minutesToDays(): Long = TimeUnit.MINUTES.toDays(this)
fun Long.secondsToDays(): Long = TimeUnit.SECONDS.toDays(this)
fun Long.millisToDays(): Long = TimeUnit.MILLISECONDS.toDays(this)
fun Long.microsToDays(): Long = TimeUnit.MICROSECONDS.toDays(this)
fun Long.nanosToDays(): Long = TimeUnit.NANOSECONDS.toDays(this)

/**
 * For example, 90 minutes gives 1 hour, not 2.
 */
fun Long.daysToHours(): Long = TimeUnit.DAYS.toHours(this)
fun Long.minutesToHours(): Long = TimeUnit.MINUTES.toHours(this)
fun Long.secondsToHours(): Long = TimeUnit.SECONDS.toHours(this)
fun Long.millisToHours(): Long = TimeUnit.MILLISECONDS.toHours(this)
fun Long.microsToHours(): Long = TimeUnit.MICROSECONDS.toHours(this)
fun Long.nanosToHours(): Long = TimeUnit.NANOSECONDS.toHours(this)

fun Long.daysToMinutes(): Long = TimeUnit.DAYS.toMinutes(this)
fun Long.hoursToMinutes(): Long = TimeUnit.HOURS.toMinutes(this)
fun Long.secondsToMinutes(): Long = TimeUnit.SECONDS.toMinutes(this)
fun Long.millisToMinutes(): Long = TimeUnit.MILLISECONDS.toMinutes(this)
fun Long.microsToMinutes(): Long = TimeUnit.MICROSECONDS.toMinutes(this)
fun Long.nanosToMinutes(): Long = TimeUnit.NANOSECONDS.toMinutes(this)

fun Long.daysToSeconds(): Long = TimeUnit.DAYS.toSeconds(this)
fun Long.hoursToSeconds(): Long = TimeUnit.HOURS.toSeconds(this)
fun Long.minutesToSeconds(): Long = TimeUnit.MINUTES.toSeconds(this)
fun Long.millisToSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)
fun Long.microsToSeconds(): Long = TimeUnit.MICROSECONDS.toSeconds(this)
fun Long.nanosToSeconds(): Long = TimeUnit.NANOSECONDS.toSeconds(this)

/**
 * A coarser input multiplies up, so 3 seconds gives 3000 millis, while 1500 micros truncates to 1
 * milli.
 */
fun Long.daysToMillis(): Long = TimeUnit.DAYS.toMillis(this)
fun Long.hoursToMillis(): Long = TimeUnit.HOURS.toMillis(this)
fun Long.minutesToMillis(): Long = TimeUnit.MINUTES.toMillis(this)
fun Long.secondsToMillis(): Long = TimeUnit.SECONDS.toMillis(this)
fun Long.microsToMillis(): Long = TimeUnit.MICROSECONDS.toMillis(this)
fun Long.nanosToMillis(): Long = TimeUnit.NANOSECONDS.toMillis(this)

fun Long.daysToMicros(): Long = TimeUnit.DAYS.toMicros(this)
fun Long.hoursToMicros(): Long = TimeUnit.HOURS.toMicros(this)
fun Long.minutesToMicros(): Long = TimeUnit.MINUTES.toMicros(this)
fun Long.secondsToMicros(): Long = TimeUnit.SECONDS.toMicros(this)
fun Long.millisToMicros(): Long = TimeUnit.MILLISECONDS.toMicros(this)
fun Long.nanosToMicros(): Long = TimeUnit.NANOSECONDS.toMicros(this)

/**
 * Multiplying can overflow, so Long.MAX_VALUE days clamps to Long.MAX_VALUE nanos instead of
 * wrapping to a negative value.
 */
fun Long.daysToNanos(): Long = TimeUnit.DAYS.toNanos(this)
fun Long.hoursToNanos(): Long = TimeUnit.HOURS.toNanos(this)
fun Long.minutesToNanos(): Long = TimeUnit.MINUTES.toNanos(this)
fun Long.secondsToNanos(): Long = TimeUnit.SECONDS.toNanos(this)
fun Long.millisToNanos(): Long = TimeUnit.MILLISECONDS.toNanos(this)
fun Long.microsToNanos(): Long = TimeUnit.MICROSECONDS.toNanos(this)
