/*
 * Models privacy choices as four optional groups of consent flags and visibility levels. Every
 * field is nullable with a null default, so an unset choice is distinguishable from an explicit
 * true or false.
 */
package com.jalsalix.profile

@Suppress("MagicNumber")
data class Privacy(
    val healthData: HealthData? = null,
    val marketingData: MarketingData? = null,
    val socialData: SocialData? = null,
    val leaderboardData: LeaderboardData? = null
) {
    /**
     * These three flags are independent; nothing here ties enhanced usage to basic usage being
     * allowed.
     */
    data class HealthData(
        val isHeightAndWeightUsageAllowed: Boolean? = null,
        val isBasicUsageAllowed: Boolean? = null,
        val isEnhancedUsageAllowed: Boolean? = null
    )

    data class MarketingData(
        val isNBASharingAllowed: Boolean? = null,
        val isThirdPartySharingAllowed: Boolean? = null
    )

    /**
     * Location and social visibility use separate enums because only social visibility offers
     * PUBLIC.
     */
    data class SocialData(
        val isTaggingAllowed: Boolean? = null,
        val locationVisibility: LocationVisibility? = null,
        val socialVisibility: SocialVisibility? = null
    )

    data class LeaderboardData(
        val isAccessAllowed: Boolean? = null
    )

    @Suppress("MagicNumber")
    @SuppressWarnings("EnumNaming")
    enum class SocialVisibility {
        PRIVATE,
        PUBLIC,
        SOCIAL
    }

    @Suppress("MagicNumber")
    @SuppressWarnings("EnumNaming")
    enum class LocationVisibility {
        PRIVATE,
        SOCIAL
    }
}
