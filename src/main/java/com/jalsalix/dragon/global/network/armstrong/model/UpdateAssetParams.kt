/*
 * Moshi-mapped payload for an asset update; each field defaults to null, so a caller sets only the
 * values it changes.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

data class UpdateAssetParams(
    @Json(name = "error") val error: String? = null,
    @Json(name = "state") val state: AssetState? = null,
    @Json(name = "creationDayPst") val creationDayPst: OffsetDateTime? = null,
    @Json(name = "nuxeoEntityId") val nuxeoEntityId: String? = null,
    @Json(name = "dayIndex") val dayIndex: Double? = null
)
