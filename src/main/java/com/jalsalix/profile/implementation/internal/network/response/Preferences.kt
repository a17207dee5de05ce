/*
 * Moshi-mapped model of a user's profile preferences: app language, measurement units and shopping
 * gender choices. Every property is nullable and defaults to null, so a JSON object that lacks a
 * key still maps, and callers must handle null. The nested enums tie JSON strings to constants
 * through @Json names, and each constant repeats that same string in rawValue.
 */
package com.jalsalix.profile.implementation.internal.network.response

import com.squareup.moshi.Json

data class Preferences(
    @Json(name = "appLanguage")
    var appLanguage: AppLanguage? = null,
    @Json(name = "distanceUnit")
    var distanceUnit: Unit? = null,
    @Json(name = "heightUnit")
    var heightUnit: Unit? = null,
    @Json(name = "secondaryShoppingPreference")
    var secondaryShoppingPreference: List<SecondaryShoppingPreference>? = null,
    @Json(name = "shoppingGender")
    var shoppingGender: ShoppingGender? = null,
    @Json(name = "weightUnit")
    var weightUnit: Unit? = null
) {
    /**
     * One Unit enum backs distanceUnit, heightUnit and weightUnit, so a constant added here
     * becomes valid for all three.
     */
    enum class Unit(var rawValue: String) {
        @Json(name = "METRIC")
        METRIC("METRIC"),

        @Json(name = "IMPERIAL")
        IMPERIAL("IMPERIAL")
    }

    /**
     * secondaryShoppingPreference holds a list of these, so several can be set at once, and
     * nothing here prevents duplicates.
     */
    enum class SecondaryShoppingPreference(var rawValue: String) {
        @Json(name = "MENS")
        MENS("MENS"),

        @Json(name = "WOMENS")
        WOMENS("WOMENS"),

        @Json(name = "BOYS")
        BOYS("BOYS"),

        @Json(name = "GIRLS")
        GIRLS("GIRLS")
    }

    /**
     * Only the MENS and WOMENS strings are shared with SecondaryShoppingPreference; BOYS and GIRLS
     * exist only there.
     */
    enum class ShoppingGender(var rawValue: String) {
        @Json(name = "MENS")
        MENS("MENS"),

        @Json(name = "WOMENS")
        WOMENS("WOMENS")
    }

    /**
     * Tags mix bare codes with region or script forms, for example "en", "en-GB" and "zh-Hans".
     * Each constant name is its tag uppercased with hyphens turned into underscores, for example
     * "es-419" becomes ES_419.
     */
    enum class AppLanguage(var rawValue: String) {
        @Json(name = "ca")
        CA("ca"),

        @Json(name = "cs")
        CS("cs"),

        @Json(name = "da")
        DA("da"),

        @Json(name = "de")
        DE("de"),

        @Json(name = "de-DE")
        DE_DE("de-DE"),

        @Json(name = "el")
        EL("el"),

        @Json(name = "en")
        EN("en"),

        @Json(name = "en-GB")
        EN_GB("en-GB"),

        @Json(name = "en-US")
        EN_US("en-US"),

        @Json(name = "es-419")
        ES_419("es-419"),

        @Json(name = "es-ES")
        ES_ES("es-ES"),

        @Json(name = "fr")
        FR("fr"),

        @Json(name = "fr-FR")
        FR_FR("fr-FR"),

        @Json(name = "hu")
        HU("hu"),

        @Json(name = "it")
        IT("it"),

        @Json(name = "it-IT")
        IT_IT("it-IT"),

        @Json(name = "ja")
        JA("ja"),

        @Json(name = "ja-JP")
        JA_JP("ja-JP"),

        @Json(name = "ko")
        KO("ko"),

        @Json(name = "nb")
        NB("nb"),

        @Json(name = "nl")
        NL("nl"),

        @Json(name = "nl-NL")
        NL_NL("nl-NL"),

        @Json(name = "pl")
        PL("pl"),

        @Json(name = "pt-BR")
        PT_BR("pt-BR"),

        @Json(name = "pt-PT")
        PT_PT("pt-PT"),

        @Json(name = "ru")
        RU("ru"),

        @Json(name = "sv")
        SV("sv"),

        @Json(name = "th")
        TH("th"),

        @Json(name = "tr")
        TR("tr"),

        @Json(name = "zh-Hans")
        ZH_HANS("zh-Hans"),

        @Json(name = "zh-Hant")
        ZH_HANT("zh-Hant")
    }
}
