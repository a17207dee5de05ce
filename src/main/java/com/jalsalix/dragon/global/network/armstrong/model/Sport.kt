/*
 * Lists the sports known to the JSON model, keeping each constant's wire string twice: once in
 * @Json for Moshi and once in value for toString.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class Sport(val value: String) {
  @Json(name = "athletics")
  athletics("athletics"),

  /**
   * The Kotlin name differs from the wire form here, so name gives americanFootball while toString
   * gives american_football.
   */
  @Json(name = "american_football")
  americanFootball("american_football"),

  @Json(name = "australian_rules")
  australianRules("australian_rules"),

  @Json(name = "baseball")
  baseball("baseball"),

  @Json(name = "basketball")
  basketball("basketball"),

  @Json(name = "beach_volleyball")
  beachVolleyball("beach_volleyball"),

  @Json(name = "cricket")
  cricket("cricket"),

  @Json(name = "cross_training")
  crossTraining("cross_training"),

  @Json(name = "diving")
  diving("diving"),

  @Json(name = "global_football")
  globalFootball("global_football"),

  @Json(name = "golf")
  golf("golf"),

  @Json(name = "gymnastics")
  gymnastics("gymnastics"),

  @Json(name = "netball")
  netball("netball"),

  @Json(name = "running")
  running("running"),

  @Json(name = "rugby_league")
  rugbyLeague("rugby_league"),

  @Json(name = "rugby")
  rugby("rugby"),

  @Json(name = "olympics")
  olympics("olympics"),

  @Json(name = "skateboarding")
  skateboarding("skateboarding"),

  @Json(name = "softball")
  softball("softball"),

  @Json(name = "swimming")
  swimming("swimming"),

  @Json(name = "tennis")
  tennis("tennis"),

  @Json(name = "track_and_field")
  trackAndField("track_and_field"),

  @Json(name = "training")
  training("training"),

  @Json(name = "volleyball")
  volleyball("volleyball"),

  @Json(name = "yoga")
  yoga("yoga"),

  @Json(name = "other")
  other("other")
  /**
   * The semicolon ends the constant list and is required because a member follows it.
   */
  ;

  override fun toString() = value
}
