/*
 * Holds the shared Moshi setup for this API client, with adapters for dates, times, UUIDs and byte
 * arrays registered ahead of reflective support for Kotlin classes.
 */
package com.jalsalix.dragon.global.network.armstrong.infrastructure

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date

object Serializer {
    /**
     * KotlinJsonAdapterFactory goes last because Moshi tries adapters in the order they were
     * added, so the specific adapters above take precedence over the reflective one.
     */
    @JvmStatic
    val moshiBuilder = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(OffsetDateTimeAdapter())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .add(UUIDAdapter())
        .add(ByteArrayAdapter())
        .add(KotlinJsonAdapterFactory())

    /**
     * The instance is built on first access, so only adapters added to moshiBuilder before that
     * point are included.
     */
    @JvmStatic
    val moshi: Moshi by lazy {
        moshiBuilder.build()
    }
}
