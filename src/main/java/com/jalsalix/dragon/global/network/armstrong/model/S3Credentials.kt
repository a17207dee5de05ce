/*
 * Storage credentials from the server: key pair, session token, bucket, region and whether S3
 * Transfer Acceleration is used.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class S3Credentials(
    @Json(name = "accessKeyId")
    val accessKeyId: String,
    @Json(name = "bucket")
    val bucket: String,
    @Json(name = "expirationDate")
    val expirationDate: String,
    @Json(name = "region")
    val region: String,
    @Json(name = "secretAccessKey")
    val secretAccessKey: String,
    @Json(name = "sessionToken")
    val sessionToken: String,
    @Json(name = "useS3Accelerate")
    val useS3Accelerate: Boolean
)
