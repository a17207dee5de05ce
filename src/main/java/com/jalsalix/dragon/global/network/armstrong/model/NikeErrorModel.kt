/*
 * Error body with a required message and code, plus an optional list of per-field errors.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class NikeErrorModel(
    @Json(name = "message") val message: String,
    @Json(name = "code") val code: ErrorCode,
    @Json(name = "errors") val errors: List<NikeFieldError>? = null,
)
