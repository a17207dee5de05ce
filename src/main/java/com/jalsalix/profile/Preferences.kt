/*
 * Holds a user's profile preferences as a value object whose fields all default to null, so
 * callers can build partial instances with named arguments and compare or copy them by value.
 */
package com.jalsalix.profile

data class Preferences(
    val secondaryShoppingPreference: List<SecondaryShoppingPreference>? = null,

    val shoppingGender: ShoppingGender? = null,

    val distanceUnit: MeasurementUnit? = null,

    val heightUnit: MeasurementUnit? = null,

    val weightUnit: MeasurementUnit? = null,

    val emailNotifications: Notifications? = null,

    val pushNotifications: Notifications? = null,

    val smsNotifications: Notifications? = null,

    val marketing: Marketing? = null
) {
    /**
     * Nothing in the list type stops duplicates or an empty list, and it is independent of
     * shoppingGender.
     */
    enum class SecondaryShoppingPreference {
        MENS,
        WOMENS,
        BOYS,
        GIRLS
    }

    enum class ShoppingGender {
        MENS,
        WOMENS
    }

    /**
     * Distance, height and weight each take their own unit, so metric height with imperial weight
     * is allowed.
     */
    enum class MeasurementUnit {
        METRIC,
        IMPERIAL
    }

    /**
     * One shape serves the email, push and SMS channels; null means unset, distinct from false,
     * and nothing here ties hoursBefore to isHoursBeforeEnabled.
     */
    data class Notifications(
        val isCheersInvitesEnabled: Boolean? = null,
        val isFriendsActivityEnabled: Boolean? = null,
        val isFriendRequestsEnabled: Boolean? = null,
        val isHoursBeforeEnabled: Boolean? = null,
        val hoursBefore: Double? = null,
        val isNewCardEnabled: Boolean? = null,
        val isNewConnectionsEnabled: Boolean? = null,
        val isNikeNewsEnabled: Boolean? = null,
        val isNotificationsEnabled: Boolean? = null,
        val isOneDayBeforeEnabled: Boolean? = null,
        val isOneWeekBeforeEnabled: Boolean? = null,
        val isOrderedEventEnabled: Boolean? = null,
        val isTestNotificationsEnabled: Boolean? = null
    )

    /**
     * Null and false stay distinct here too.
     */
    data class Marketing(
        val isEmailMarketingAccepted: Boolean? = null,
        val isSMSMarketingAccepted: Boolean? = null
    )

}
