/*
 * Moshi maps a JSON body whose "objects" array holds Contact entries.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

data class ContactGetResponse(
    @Json(name = "objects")val objects: List<Contact>
)
