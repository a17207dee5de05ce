/*
 * Holds day, month and year as integers, each zero when unset.
 */
package com.jalsalix.profile

data class Dob(
    val day: Int = 0,
    val month: Int = 0,
    val year: Int = 0
)
