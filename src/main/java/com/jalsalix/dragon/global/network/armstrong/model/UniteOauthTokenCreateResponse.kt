/*
 * Moshi model of an OAuth token response, where token_type, expires_in and access_token are
 * non-null with no default.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class UniteOauthTokenCreateResponse(
    @Json(name = "token_type")
    val tokenType: TokenType,
    @Json(name = "expires_in")
    val expiresIn: Double,
    @Json(name = "access_token")
    val accessToken: String,
    @Json(name = "scope")
    val scope: String? = null,
    @Json(name = "id_token")
    val idToken: String? = null,
) {
    enum class TokenType(val value: String) {
        /**
         * Moshi's standard enum adapter rejects any token_type other than exactly bearer.
         */
        @Json(name = "bearer")
        bearer("bearer")
    }
}
