/*
 * Response with a duplicate-account count decoded as a Double, and a required list of ExcelError
 * entries.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class ProcessAthleteXlsxResponse(
    @Json(name = "duplicateAccountsCount") val duplicateAccountsCount: Double,
    @Json(name = "errors") val errors: List<ExcelError>
)
