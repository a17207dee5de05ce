/*
 * Lists the social channels; each constant's @Json name and value are the same string, so JSON and
 * toString agree.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class SocialChannel(
    val value: String
) {
    @Json(name = "instagramPost")
    instagramPost("instagramPost"),
    @Json(name = "instagramStory")
    instagramStory("instagramStory"),
    @Json(name = "instagramStoryRepost")
    instagramStoryRepost("instagramStoryRepost"),
    @Json(name = "tikTok")
    tikTok("tikTok"),
    @Json(name = "twitter")
    twitter("twitter"),
    @Json(name = "weChat")
    weChat("weChat"),
    @Json(name = "other")
    other("other"),
    @Json(name = "otherRepost")
    otherRepost("otherRepost"),
    /**
     * This semicolon ends the constant list and must come before any member below.
     */
    ;

    /**
     * Returns the wire string, so tikTok prints as "tikTok" and not its enum name.
     */
    override fun toString() = value
}
