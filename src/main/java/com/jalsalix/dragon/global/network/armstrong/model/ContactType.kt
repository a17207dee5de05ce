/*
 * Lists contact roles by their snake_case wire strings, which the @Json names use for Moshi and
 * value repeats.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class ContactType(val value: String) {
    @Json(name = "nike_marketing_rep")
    nikeMarketingRep("nike_marketing_rep"),
    @Json(name = "assistant")
    assistant("assistant"),
    @Json(name = "social_media_manager")
    socialMediaManager("social_media_manager"),
    @Json(name = "agent")
    agent("agent");

    /**
     * Returns value, so printing socialMediaManager gives social_media_manager.
     */
    override fun toString(): String {
        return value
    }
}
