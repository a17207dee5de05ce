package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * How an Instagram post matched a task; values: tag,mention,caption
 */
enum class InstagramMatchType(val value: String) {
    @Json(name = "tag")
    tag("tag"),
    @Json(name = "mention")
    mention("mention"),
    @Json(name = "caption")
    caption("caption");

    override fun toString(): String = value
}
