/*
 * Moshi-mapped response holding a tagging permission and two visibility settings; each nullable
 * field stays null when its JSON key is absent.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Social(
    @Json(
        name = "allowTagging"
    ) var allowTagging: Boolean? = null,

    @Json(
        name = "locationVisibility"
    ) var locationVisibility: Visibility? = null,

    @Json(
        name = "socialVisibility"
    ) var socialVisibility: Visibility? = null

) {
    enum class Visibility(private val rawValue: String) {

        @Json(name = "PRIVATE")
        PRIVATE("PRIVATE"),

        @Json(name = "PUBLIC")
        PUBLIC("PUBLIC"),

        @Json(name = "SOCIAL")
        SOCIAL("SOCIAL")
    }
}
