/*
 * Moshi reads body measurements from JSON; top and bottom sizes decode through the nested Size
 * enum, while height, weight and shoe size stay as raw values.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Measurements(
    @Json(name = "bottomSize") var bottomSize: Size? = null,
    @Json(name = "height") var height: Double? = null,
    @Json(name = "shoeSize") var shoeSize: String? = null,
    @Json(name = "topSize") var topSize: Size? = null,
    @Json(name = "weight") var weight: Double? = null
) {
    enum class Size(var rawValue: String) {
        @Json(name = "XS")
        XS("XS"),

        @Json(name = "S")
        S("S"),

        @Json(name = "M")
        M("M"),

        @Json(name = "L")
        L("L"),

        @Json(name = "XL")
        XL("XL"),

        @Json(name = "XXL")
        XXL("XXL"),

        @Json(name = "XXXL")
        XXXL("XXXL")
    }
}
