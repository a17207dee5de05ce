/*
 * Carries one social platform's settings decoded from JSON, with each property bound to the key
 * named in its @Json annotation.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * android, friendlyName and ios have no default and are non-null, while every label, template and
 * field-name string defaults to null.
 */
data class SocialConfig(
    @Json(name = "android") val android: SocialConfigAndroid,
    @Json(name = "friendlyName") val friendlyName: String,
    @Json(name = "ios") val ios: SocialConfigIos,
    @Json(name = "linkLabel") val linkLabel: String? = null,
    @Json(name = "tagsLabel") val tagsLabel: String? = null,
    @Json(name = "shareButtonLabel") val shareButtonLabel: String? = null,
    @Json(name = "captionLabel") val captionLabel: String? = null,
    @Json(name = "profileUrlTemplate") val profileUrlTemplate: String? = null,
    @Json(name = "usernameField") val usernameField: String? = null
)
