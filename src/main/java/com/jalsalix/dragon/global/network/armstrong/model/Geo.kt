package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Values: nA,eMEA,aPLA,gC
 */

enum class Geo(val value: kotlin.String) {

    @Json(name = "NA")
    nA("NA"),

    @Json(name = "EMEA")
    eMEA("EMEA"),

    @Json(name = "APLA")
    aPLA("APLA"),

    @Json(name = "GC")
    gC("GC");

    /**
     * Returns the serialized value instead of the enum constant name.
     */
    override fun toString(): String = value
}
