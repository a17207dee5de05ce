/*
 * Operators that shift a Date by milliseconds, each returning a new Date.
 */
package com.jalsalix.ktx.util

import java.util.Date

/**
 * plus(ms)
 */
operator fun Date.plus(offset: Long): Date {
    return Date(time + offset)
}

/**
 * minus(ms)
 */
operator fun Date.minus(offset: Long): Date {
    return Date(time - offset)
}
