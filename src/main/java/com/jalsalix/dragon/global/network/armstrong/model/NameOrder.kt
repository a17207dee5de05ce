/*
 * toString returns the wire value, so string templates and Retrofit path or query parameters give
 * the same text as the JSON.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Order of an athlete's names; values: givenNameFamilyName,familyNameGivenName
 */
enum class NameOrder(val value: String) {
    @Json(name = "givenNameFamilyName")
    givenNameFamilyName("givenNameFamilyName"),
    @Json(name = "familyNameGivenName")
    familyNameGivenName("familyNameGivenName");

    override fun toString(): String = value
}
