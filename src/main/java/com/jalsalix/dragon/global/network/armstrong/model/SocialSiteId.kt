/*
 * Both directions go through the @Json names; the constructor value repeats them for toString, so
 * the two must be changed together if a name changes.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Known social sites; values: instagram,tikTok,twitter,weChat,other
 */
enum class SocialSiteId(val value: String) {
    @Json(name = "instagram")
    instagram("instagram"),
    @Json(name = "tikTok")
    tikTok("tikTok"),
    @Json(name = "twitter")
    twitter("twitter"),
    @Json(name = "weChat")
    weChat("weChat"),
    @Json(name = "other")
    other("other");

    override fun toString(): String = value
}
