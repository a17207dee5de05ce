/*
 * Moshi request body for an OAuth authorization-code token exchange, sent with snake_case keys.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class UniteOauthTokenCreateRequest(
    @Json(name = "grant_type")
    val grantType: GrantType,
    @Json(name = "code")
    val code: String,
    @Json(name = "redirect_uri")
    val redirectUri: String,
) {
    enum class GrantType(val value: String) {
        @Json(name = "authorization_code")
        authorizationCode("authorization_code")
    }
}
