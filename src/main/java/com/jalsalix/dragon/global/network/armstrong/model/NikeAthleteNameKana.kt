/*
 * Three nullable name parts, used for both the kana and latin forms.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class NikeAthleteNameKana(
    @Json(name = "family") val family: String? = null,
    @Json(name = "given") val given: String? = null,
    @Json(name = "middle") val middle: String? = null,
)
