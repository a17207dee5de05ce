/*
 * Moshi response body holding created athlete contacts under the "objects" key.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthleteContactCreateResponse(

    @param:Json(name = "objects")
    val objects: List<AthleteContact>
)
