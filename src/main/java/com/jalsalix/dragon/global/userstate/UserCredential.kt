/*
 * Holds the access and refresh tokens, upmID and an expiration value.
 */
package com.jalsalix.dragon.global.userstate

data class UserCredential(
    val accessToken: String,
    val refreshToken: String,
    val upmID: String,
    val expirationDate: Long
)
