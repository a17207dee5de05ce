/*
 * Moshi model of an export result; each field is nullable and decodes to null when absent.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * Decoding expiryDate requires an OffsetDateTime adapter registered with Moshi.
 */
data class AthleteExportsCreateResponse(

    @param:Json(name = "assetsArchiveUrl")
    val assetsArchiveUrl: String? = null,

    @param:Json(name = "expiryDate")
    val expiryDate: OffsetDateTime? = null,

    @param:Json(name = "message")
    val message: String? = null
)
