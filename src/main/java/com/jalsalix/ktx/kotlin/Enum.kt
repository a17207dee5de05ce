package com.jalsalix.ktx.kotlin

/**
 * Get full name for enum.
 */
inline val <reified E : Enum<E>> E.fullName: String get() = "${E::class.java.canonicalName}.$name"
