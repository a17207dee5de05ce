/*
 * Moshi-mapped response holding the created assets together with an S3Credentials value; neither
 * field is nullable.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateAssetResult(
    @Json(name = "assets")
    val assets: List<Asset>,
    @Json(name = "s3Credentials")
    val s3Credentials: S3Credentials,
)
