/*
 * Enum of athlete categories, where each constant holds the snake_case string that Moshi reads and
 * writes through @Json and that toString returns.
 */
package com.jalsalix.dragon.global.network.armstrong.model

import com.squareup.moshi.Json

enum class AthleteType(val value: String) {
    @Json(name = "elite_athlete")
    eliteAthlete("elite_athlete"),

    @Json(name = "store_athlete")
    storeAthlete("store_athlete"),

    @Json(name = "influencer")
    influencer("influencer"),

    @Json(name = "nike_employee")
    nikeEmployee("nike_employee"),

    @Json(name = "master_trainer")
    masterTrainer("master_trainer"),

    @Json(name = "recruited_consumer")
    recruitedConsumer("recruited_consumer"),

    @Json(name = "ekin")
    ekin("ekin"),

    @Json(name = "other")
    other("other");

    /**
     * Printing a constant gives the same text as its JSON form, so masterTrainer prints as
     * "master_trainer" rather than as its constant name.
     */
    override fun toString() = value
}
