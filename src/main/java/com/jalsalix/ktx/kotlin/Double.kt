package com.jalsalix.ktx.kotlin

/**
 * Returns this value if it's not null and zero otherwise.
 */
fun Double?.orZero(): Double = this ?: 0.0
