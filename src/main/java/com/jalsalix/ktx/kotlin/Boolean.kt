package com.jalsalix.ktx.kotlin

/**
 * Returns true if the [Boolean] is not null and true.
 */
val Boolean?.isTrue: Boolean get() = this == true

/**
 * Returns true if the [Boolean] is not null and false.
 */
val Boolean?.isFalse: Boolean get() = this == false
