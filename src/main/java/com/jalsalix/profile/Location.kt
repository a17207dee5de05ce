/*
 * Holds optional location text fields, each null when not supplied.
 */
package com.jalsalix.profile

data class Location(
    val code: String? = null,
    val country: String? = null,
    val locality: String? = null,
    val province: String? = null,
    val zone: String? = null
)
