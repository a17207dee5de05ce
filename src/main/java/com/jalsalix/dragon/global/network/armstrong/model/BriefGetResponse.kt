/*
 * Moshi maps a JSON body whose "objects" array holds Brief entries.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class BriefGetResponse (
    @Json(name = "objects") val objects: List<Brief>
)
