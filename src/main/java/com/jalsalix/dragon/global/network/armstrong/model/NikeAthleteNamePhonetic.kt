/*
 * Phonetic name with only family and given parts, both nullable.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class NikeAthleteNamePhonetic(
    @Json(name = "family") val family: String? = null,
    @Json(name = "given") val given: String? = null
)
