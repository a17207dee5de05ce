/*
 * Holds the fields of a registration request, such as the notification token, app version and
 * platform. The vendor, language and content fields may be null.
 */
package com.jalsalix.dragon.global.model

data class RegisterCDSBodyParams(
    val notification_token: String,
    val notification_token_vendor: String?,
    val language: String?,
    val marketplace: String,
    val app_version: String,
    val app_platform: String,
    val content: RegisterCDSContent?
)
