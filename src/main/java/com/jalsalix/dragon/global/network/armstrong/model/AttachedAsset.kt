/*
 * Describes an attached file reached by URL, with a thumbnail URL.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Only duration may be absent, which leaves it null.
 */
data class AttachedAsset(

    @Json(name = "id")
    val id: String,

    @Json(name = "contentType")
    val contentType: String,

    @Json(name = "fileUrl")
    val fileUrl: String,

    @Json(name = "thumbnailUrl")
    val thumbnailUrl: String,

    @Json(name = "duration")
    val duration: Double? = null
)
