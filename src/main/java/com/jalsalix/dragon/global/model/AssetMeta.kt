/*
 * Holds an asset's MIME type and optional duration.
 */
package com.jalsalix.dragon.global.model

class AssetMeta(
    val mimeType: String,
    val duration: Int?,
)
