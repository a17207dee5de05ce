package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Kind of a social site url; values: profile,post
 */
enum class SocialUrlType(val value: String) {
    @Json(name = "profile")
    profile("profile"),
    @Json(name = "post")
    post("post");

    override fun toString(): String = value
}
