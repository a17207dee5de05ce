package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Values: male,female,nonBinary,preferNotToDisclose
 */

enum class Gender(val value: kotlin.String) {

    @Json(name = "male")
    male("male"),

    @Json(name = "female")
    female("female"),

    @Json(name = "non_binary")
    nonBinary("non_binary"),

    @Json(name = "prefer_not_to_disclose")
    preferNotToDisclose("prefer_not_to_disclose");

    /**
     * Returns the serialized value instead of the enum constant name.
     */
    override fun toString(): String = value
}
