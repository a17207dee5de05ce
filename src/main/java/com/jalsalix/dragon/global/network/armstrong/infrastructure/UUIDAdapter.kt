/*
 * Lets Moshi read and write UUID values as their standard string form through annotated methods.
 */
package com.jalsalix.dragon.global.network.armstrong.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

class UUIDAdapter {

    @ToJson
    fun toJson(uuid: UUID): String {
        return uuid.toString()
    }

    @FromJson
    fun fromJson(json: String): UUID {
        // A malformed string makes UUID.fromString throw IllegalArgumentException, which fails the
        // whole parse.
        return UUID.fromString(json)
    }
}
