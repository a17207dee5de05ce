/*
 * Holds optional name forms; latin reuses the kana type, so both carry family, given and middle
 * parts.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class NikeAthleteName(
    @Json(name = "kana") val kana: NikeAthleteNameKana? = null,
    @Json(name = "latin") val latin: NikeAthleteNameKana? = null,
    @Json(name = "phonetic") val phonetic: NikeAthleteNamePhonetic? = null
)
