/*
 * Fixed set of athlete filter keys whose JSON names and string values are identical to the
 * constant names.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class AthleteFilterType(val value: String) {

    @Json(name = "storeLocationName")
    storeLocationName("storeLocationName"),

    @Json(name = "age")
    age("age"),

    @Json(name = "fullName")
    fullName("fullName"),

    @Json(name = "gender")
    gender("gender"),

    @Json(name = "geo")
    geo("geo"),

    @Json(name = "location")
    location("location"),

    @Json(name = "sports")
    sports("sports"),

    @Json(name = "sportLeagues")
    sportLeagues("sportLeagues"),

    @Json(name = "sportsRep")
    sportsRep("sportsRep"),

    @Json(name = "storeLocationNumber")
    storeLocationNumber("storeLocationNumber");

    /**
     * Returning value makes string conversion give the same text that Moshi reads and writes.
     */
    override fun toString(): String = value
}
