/*
 * Ties a message and code to a field name; suggestion decodes as an untyped string-keyed map or
 * null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class NikeFieldError(
    @Json(name = "message") val message: String,
    @Json(name = "code") val code: ErrorCode,
    @Json(name = "field") val field: String,
    @Json(name = "suggestion") val suggestion: Map<String, Any>? = null
)
