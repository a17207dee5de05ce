/*
 * Request body with a required url and a forceRefresh flag that defaults to null.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class CreateSocialSiteDataParams(
    @param:Json(name = "url") val url: String,
    @param:Json(name = "forceRefresh") val forceRefresh: Boolean? = null
)
