/*
 * Lists the sports leagues known to the JSON model, with each wire string kept both in @Json for
 * Moshi and in value for toString.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class SportLeague(val value: String) {
  @Json(name = "bundesliga")
  bundesliga("bundesliga"),

  @Json(name = "champions")
  champions("champions"),

  /**
   * Wire strings keep their upper case, so only CFL matches this constant, while the Kotlin name
   * lowercases the first letter to cFL.
   */
  @Json(name = "CFL")
  cFL("CFL"),

  @Json(name = "diamond_league")
  diamondLeague("diamond_league"),

  @Json(name = "english_premier_league")
  englishPremierLeague("english_premier_league"),

  @Json(name = "eredivisie")
  eredivisie("eredivisie"),

  @Json(name = "european")
  european("european"),

  @Json(name = "first_league")
  firstLeague("first_league"),

  @Json(name = "italian_federation")
  italianFederation("italian_federation"),

  @Json(name = "la_liga")
  laLiga("la_liga"),

  @Json(name = "league_1")
  league1("league_1"),

  @Json(name = "LPGA")
  lPGA("LPGA"),

  @Json(name = "MLB")
  mLB("MLB"),

  @Json(name = "MLS")
  mLS("MLS"),

  @Json(name = "NBA")
  nBA("NBA"),

  @Json(name = "NFL")
  nFL("NFL"),

  @Json(name = "NHL")
  nHL("NHL"),

  @Json(name = "paralympics")
  paralympics("paralympics"),

  @Json(name = "PGA")
  pGA("PGA"),

  @Json(name = "primera_division")
  primeraDivision("primera_division"),

  @Json(name = "russian_premier_league")
  russianPremierLeague("russian_premier_league"),

  @Json(name = "segunda_division")
  segundaDivision("segunda_division"),

  @Json(name = "serie_a")
  serieA("serie_a"),

  @Json(name = "super_lig")
  superLig("super_lig"),

  @Json(name = "swiss_federation")
  swissFederation("swiss_federation"),

  @Json(name = "WTA")
  wTA("WTA"),

  @Json(name = "WNBA")
  wNBA("WNBA"),

  /**
   * other is an ordinary constant, matched only by the JSON string other, like every other
   * constant here.
   */
  @Json(name = "other")
  other("other")
  ;

  /**
   * toString returns value, so string templates produce the wire form, such as league_1, rather
   * than the constant name league1.
   */
  override fun toString() = value
}
