/*
 * Moshi model of an athlete whose two ids are required, while contact and name fields fall back to
 * null when absent.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

/**
 * Dotted JSON keys such as contact.email.address match literal flat key names, not nested objects.
 */
data class NikeAthlete(
    @Json(name = "upmId") val upmId: String,
    @Json(name = "nuId") val nuId: String,
    @Json(name = "contact.email.address") val contactPeriodEmailPeriodAddress: String? = null,
    @Json(name = "contact.sms.verifiedNumber") val contactPeriodSmsPeriodVerifiedNumber: String? = null,
    @Json(name = "name") val name: NikeAthleteName? = null,
)
