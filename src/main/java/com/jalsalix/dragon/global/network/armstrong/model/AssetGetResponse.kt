/*
 * Wraps the list of assets that an asset query returns under the objects key.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class AssetGetResponse(

    @Json(name = "objects")
    val objects: List<Asset>
)
