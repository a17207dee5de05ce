/*
 * Decoding a type not listed here throws JsonDataException, which fails the enclosing object's
 * parse as well.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Kind of brief task; values: assetRequest,shareToSocial,genericText
 */
enum class TaskType(val value: String) {
    @Json(name = "assetRequest")
    assetRequest("assetRequest"),
    @Json(name = "shareToSocial")
    shareToSocial("shareToSocial"),
    @Json(name = "genericText")
    genericText("genericText");

    override fun toString(): String = value
}
