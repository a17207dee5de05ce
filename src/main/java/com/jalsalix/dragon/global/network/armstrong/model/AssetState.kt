package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Values: complete,failed,incomplete,processing,uploaded
 */
enum class AssetState(val value: kotlin.String) {

    @Json(name = "complete") complete("complete"),
    @Json(name = "failed") failed("failed"),
    @Json(name = "incomplete") incomplete("incomplete"),
    @Json(name = "processing") processing("processing"),
    @Json(name = "uploaded") uploaded("uploaded");

    /**
     * Returns the API value instead of the enum constant name.
     */
    override fun toString(): String = value

}
