/*
 * Holds one social-site entry read from JSON by Moshi, with each property bound to the key named
 * in its @Json annotation; the eight leading properties have no default, while the optional ones
 * fall back to null when the key is absent.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json
import java.time.OffsetDateTime

/**
 * The OffsetDateTime dates need an adapter registered with Moshi, and statusCode is a Double, so a
 * code of 200 reads as 200.0.
 */
data class SocialSiteData(
  @Json(name = "url") val url: String,
  @Json(name = "expirationDate") val expirationDate: OffsetDateTime,
  @Json(name = "language") val language: String,
  @Json(name = "siteLabel") val siteLabel: String,
  @Json(name = "statusCode") val statusCode: Double,
  @Json(name = "urlType") val urlType: SocialUrlType,
  @Json(name = "creationDate") val creationDate: OffsetDateTime,
  @Json(name = "modificationDate") val modificationDate: OffsetDateTime,

  // Optional
  @Json(name = "error") val error: String? = null,
  @Json(name = "imageUrl") val imageUrl: String? = null,
  @Json(name = "profileName") val profileName: String? = null,
  @Json(name = "profileUsername") val profileUsername: String? = null,
  @Json(name = "quote") val quote: String? = null,
  @Json(name = "siteIdentifier") val siteIdentifier: SocialSiteId? = null,
  @Json(name = "subtitle") val subtitle: String? = null,
  @Json(name = "title") val title: String? = null,
)
