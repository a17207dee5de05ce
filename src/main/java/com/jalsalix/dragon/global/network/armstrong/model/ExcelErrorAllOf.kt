package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Location of an error in a spreadsheet.
 *
 * @param row The row where the error occurred
 * @param column The column where the error occurred
 * @param cell The cell address where the error occurred
 */

data class ExcelErrorAllOf (

    @Json(name = "row")
        val row: Double? = null,

    @Json(name = "column")
        val column: String? = null,

    /* The cell address where the error occurred */
    @Json(name = "cell")
        val cell: String? = null

)
