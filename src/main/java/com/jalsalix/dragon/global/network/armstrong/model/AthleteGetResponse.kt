/*
 * Moshi response body holding fetched athletes under the "objects" key.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AthleteGetResponse(

    @param:Json(name = "objects")
    val objects: List<Athlete>
)
