package com.jalsalix.ktx.kotlin

/**
 * Returns this value if it's not null and zero otherwise.
 */
fun Short?.orZero(): Short = this ?: 0
