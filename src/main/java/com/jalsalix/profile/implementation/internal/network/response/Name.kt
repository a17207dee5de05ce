/*
 * Moshi reads a name given in up to three forms, kana, latin and phonetic, each split into the
 * same parts.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Name(
    @Json(name = "kana") var kana: Components? = null,
    @Json(name = "latin") var latin: Components? = null,
    @Json(name = "phonetic") var phonetic: Components? = null
) {

    /**
     * The three forms share this type; any part stays null when its key is absent.
     */
    data class Components(
        @Json(name = "family") var family: String? = null,
        @Json(name = "given") var given: String? = null,
        @Json(name = "middle") var middle: String? = null
    )
}
