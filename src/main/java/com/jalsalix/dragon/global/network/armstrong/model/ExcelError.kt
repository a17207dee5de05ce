/*
 * Describes one error decoded with Moshi: message, code and field are required, while suggestion,
 * row, column and cell may be absent.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class ExcelError(
    @Json(name = "message") val message: String,
    @Json(name = "code") val code: ErrorCode,
    @Json(name = "field") val field: String,
    @Json(name = "suggestion") val suggestion: Map<String, Any?>? = null,
    @Json(name = "row") val row: Double? = null,
    @Json(name = "column") val column: String? = null,
    @Json(name = "cell") val cell: String? = null
) {

}
