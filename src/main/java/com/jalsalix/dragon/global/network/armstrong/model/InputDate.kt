package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * A date given as separate month, day and year values.
 */

data class InputDate (

    @Json(name = "month")
        val month: Double,

    @Json(name = "day")
        val day: Double,

    @Json(name = "year")
        val year: Double

)
