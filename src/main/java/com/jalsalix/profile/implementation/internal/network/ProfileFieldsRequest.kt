package com.jalsalix.profile.implementation.internal.network

import com.squareup.moshi.Json

/**
 * This class is used so we can adapt the List of [Field] to JSON to send as a request body.
 */
internal class ProfileFieldsRequest {
    /**
     * Serialized under the JSON key "fields"; by default Moshi omits it while it is null.
     */
    @Json(name = "fields")
    var fields: List<Field>? = null
}
