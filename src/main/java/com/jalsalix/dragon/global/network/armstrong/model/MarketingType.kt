/*
 * Moshi maps each constant by its @Json name, and a value outside these three fails decoding with
 * JsonDataException.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Marketing type of a brief; values: brand,product,campaign
 */
enum class MarketingType(val value: String) {
    @Json(name = "brand")
    brand("brand"),
    @Json(name = "product")
    product("product"),
    @Json(name = "campaign")
    campaign("campaign");

    override fun toString(): String = value
}
