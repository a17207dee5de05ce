package com.jalsalix.ktx.kotlin

/**
 * Returns true if [value] is not null.
 */
fun isNotNull(value: Any?): Boolean = value != null
