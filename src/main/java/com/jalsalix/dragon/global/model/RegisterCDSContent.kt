/*
 * Groups device country, device locale and profile country, nested as optional content in the
 * registration params.
 */
package com.jalsalix.dragon.global.model

data class RegisterCDSContent(
    val device_country: String,
    val device_locale: String,
    val profile_country: String
)
