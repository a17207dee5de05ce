package com.jalsalix.ktx.kotlin

/**
 * Returns this value if it's not null and zero otherwise.
 */
fun Byte?.orZero(): Byte = this ?: 0.toByte()
