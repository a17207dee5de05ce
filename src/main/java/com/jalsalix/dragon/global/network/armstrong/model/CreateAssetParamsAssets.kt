/*
 * Moshi-mapped entry giving the contentType of one asset to create.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateAssetParamsAssets(
    @Json(name = "contentType")
    val contentType: String,
)
