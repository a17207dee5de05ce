/*
 * Moshi-mapped request body listing the assets to create; taskId and briefId are optional and
 * default to null when omitted.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateAssetParams(
    @Json(name = "assets")
    val assets: List<CreateAssetParamsAssets>,
    @Json(name = "taskId")
    val taskId: String? = null,
    @Json(name = "briefId")
    val briefId: String? = null,
)
