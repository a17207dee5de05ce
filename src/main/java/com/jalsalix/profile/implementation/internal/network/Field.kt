/*
 * Maps each public ProfileFieldDelete case to an internal Field constant, and defines those
 * constants with the exact path string each one stands for. The extension keeps no state, needs no
 * call order, and returns only the constant. Moshi sends a Field as the string in its @Json
 * annotation, not as its Kotlin name. The two lists have to stay in step: a new deletable field
 * needs a Field constant with its path and a branch in toField.
 */
package com.jalsalix.profile.implementation.internal.network

import com.jalsalix.profile.ProfileFieldDelete
import com.squareup.moshi.Json

/**
 * Converts a [ProfileFieldDelete] into a [Field] object.
 */
internal fun ProfileFieldDelete.toField(): Field {
    // The when is the return value and has no else branch, so the compiler requires a branch for
    // every ProfileFieldDelete case. A case added there breaks the build until it is mapped here,
    // and no input can fall through to a default or a null.
    return when (this) {
        ProfileFieldDelete.Hometown -> Field.HOMETOWN
        ProfileFieldDelete.MeasurementsBottomSize -> Field.MEASUREMENTS_BOTTOM_SIZE
        // The public name carries a unit, but the constant and its path measurements.height do
        // not. This mapping only picks the path and converts no value.
        ProfileFieldDelete.MeasurementsHeightInCentimeters -> Field.MEASUREMENTS_HEIGHT
        ProfileFieldDelete.MeasurementsShoeSize -> Field.MEASUREMENTS_SHOE_SIZE
        ProfileFieldDelete.MeasurementsTopSize -> Field.MEASUREMENTS_TOP_SIZE
        // As with height, the InKilograms suffix is dropped, so the target path is
        // measurements.weight.
        ProfileFieldDelete.MeasurementsWeightInKilograms -> Field.MEASUREMENTS_WEIGHT
        ProfileFieldDelete.Motto -> Field.MOTTO
        // The three channels follow in the same shape: EMAIL from here, then PUSH, then SMS. Each
        // channel has one HoursBefore case and then one case per topic, and each Is...Enabled case
        // becomes a ..._ENABLED constant.
        ProfileFieldDelete.PreferencesEmailNotificationsHoursBefore -> Field.NOTIFICATIONS_EMAIL_HOURS_BEFORE
        ProfileFieldDelete.PreferencesEmailNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_EMAIL_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_EMAIL_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_EMAIL_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_EMAIL_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_EMAIL_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_EMAIL_NIKE_NEWS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_EMAIL_ONE_DAY_BEFORE_ENABLED
        // The target constant lacks the _ENABLED suffix that its siblings carry. Its @Json name
        // still ends in ONE_WEEK_BEFORE.enabled, so only the Kotlin identifier differs from the
        // pattern.
        ProfileFieldDelete.PreferencesEmailNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_EMAIL_ONE_WEEK_BEFORE
        ProfileFieldDelete.PreferencesEmailNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_EMAIL_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_EMAIL_TEST_NOTIFICATION_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsHoursBefore -> Field.NOTIFICATIONS_PUSH_HOURS_BEFORE
        ProfileFieldDelete.PreferencesPushNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_PUSH_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_PUSH_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_PUSH_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_PUSH_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_PUSH_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_PUSH_NIKE_NEWS_ENABLED
        // Only the push channel has this NOTIFICATIONS topic. That gives email and SMS eleven
        // cases each and push twelve.
        ProfileFieldDelete.PreferencesPushNotificationsIsNotificationsEnabled -> Field.NOTIFICATIONS_PUSH_NOTIFICATIONS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_PUSH_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_PUSH_ONE_WEEK_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_PUSH_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_PUSH_TEST_NOTIFICATION_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsHoursBefore -> Field.NOTIFICATIONS_SMS_HOURS_BEFORE
        ProfileFieldDelete.PreferencesSmsNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_SMS_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_SMS_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_SMS_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_SMS_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_SMS_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_SMS_NIKE_NEWS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_SMS_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_SMS_ONE_WEEK_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_SMS_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_SMS_TEST_NOTIFICATION_ENABLED
        // The Privacy prefix is dropped here, and each Is...UsageAllowed flag becomes a
        // ...Acceptance leaf under healthdata.
        ProfileFieldDelete.PrivacyHealthDataIsBasicUsageAllowed -> Field.HEALTHDATA_BASIC_ACCEPTANCE
        ProfileFieldDelete.PrivacyHealthDataIsEnhancedUsageAllowed -> Field.HEALTHDATA_ENHANCED_ACCEPTANCE
        // The public name speaks of height and weight, but the target path is
        // healthdata.anonymousAcceptance. Because the pairing is written out, renaming either side
        // does not move the other.
        ProfileFieldDelete.PrivacyHealthDataIsHeightAndWeightUsageAllowed -> Field.HEALTHDATA_ANONYMOUS_ACCEPTANCE
    }
}

/**
 * A profile field by its JSON path in the profile service (dots go into nested objects); a
 * request lists fields to read or to delete. getProfile asks for every constant.
 */
internal enum class Field {
    @Json(name = "hometown") HOMETOWN,
    /**
     * Measurement keys are camelCase, unlike the uppercase channel and topic keys under
     * notifications. The strings are sent verbatim, so the casing here is exactly what the service
     * receives.
     */
    @Json(name = "measurements.bottomSize") MEASUREMENTS_BOTTOM_SIZE,
    @Json(name = "measurements.height") MEASUREMENTS_HEIGHT,
    @Json(name = "measurements.shoeSize") MEASUREMENTS_SHOE_SIZE,
    @Json(name = "measurements.topSize") MEASUREMENTS_TOP_SIZE,
    @Json(name = "measurements.weight") MEASUREMENTS_WEIGHT,
    @Json(name = "motto") MOTTO,
    /**
     * HOURS_BEFORE sits directly under the channel key with no topic segment and no .enabled leaf.
     * Every topic entry after it ends in .enabled.
     */
    @Json(name = "notifications.EMAIL.HOURS_BEFORE") NOTIFICATIONS_EMAIL_HOURS_BEFORE,
    @Json(name = "notifications.EMAIL.CHEERS_INVITES.enabled") NOTIFICATIONS_EMAIL_CHEERS_INVITES_ENABLED,
    @Json(name = "notifications.EMAIL.FRIEND_ACTIVITY.enabled") NOTIFICATIONS_EMAIL_FRIEND_ACTIVITY_ENABLED,
    @Json(name = "notifications.EMAIL.FRIEND_REQUESTS.enabled") NOTIFICATIONS_EMAIL_FRIEND_REQUESTS_ENABLED,
    @Json(name = "notifications.EMAIL.NEW_CARD.enabled") NOTIFICATIONS_EMAIL_NEW_CARD_ENABLED,
    @Json(name = "notifications.EMAIL.NEW_CONNECTIONS.enabled") NOTIFICATIONS_EMAIL_NEW_CONNECTIONS_ENABLED,
    @Json(name = "notifications.EMAIL.NIKE_NEWS.enabled") NOTIFICATIONS_EMAIL_NIKE_NEWS_ENABLED,
    @Json(name = "notifications.EMAIL.ONE_DAY_BEFORE.enabled") NOTIFICATIONS_EMAIL_ONE_DAY_BEFORE_ENABLED,
    @Json(name = "notifications.EMAIL.ONE_WEEK_BEFORE.enabled") NOTIFICATIONS_EMAIL_ONE_WEEK_BEFORE,
    @Json(name = "notifications.EMAIL.ORDER_EVENT.enabled") NOTIFICATIONS_EMAIL_ORDER_EVENT_ENABLED,
    @Json(name = "notifications.EMAIL.TEST_NOTIFICATION.enabled") NOTIFICATIONS_EMAIL_TEST_NOTIFICATION_ENABLED,
    @Json(name = "notifications.PUSH.HOURS_BEFORE") NOTIFICATIONS_PUSH_HOURS_BEFORE,
    @Json(name = "notifications.PUSH.CHEERS_INVITES.enabled") NOTIFICATIONS_PUSH_CHEERS_INVITES_ENABLED,
    /**
     * In PUSH and SMS, FRIEND_REQUESTS is declared before FRIEND_ACTIVITY, the reverse of EMAIL.
     * This changes ordinals and the order returned by values(), but no serialized name.
     */
    @Json(name = "notifications.PUSH.FRIEND_REQUESTS.enabled") NOTIFICATIONS_PUSH_FRIEND_REQUESTS_ENABLED,
    @Json(name = "notifications.PUSH.FRIEND_ACTIVITY.enabled") NOTIFICATIONS_PUSH_FRIEND_ACTIVITY_ENABLED,
    @Json(name = "notifications.PUSH.NEW_CARD.enabled") NOTIFICATIONS_PUSH_NEW_CARD_ENABLED,
    @Json(name = "notifications.PUSH.NEW_CONNECTIONS.enabled") NOTIFICATIONS_PUSH_NEW_CONNECTIONS_ENABLED,
    @Json(name = "notifications.PUSH.NIKE_NEWS.enabled") NOTIFICATIONS_PUSH_NIKE_NEWS_ENABLED,
    /**
     * This is the push-only NOTIFICATIONS topic, and it has no EMAIL or SMS counterpart.
     */
    @Json(name = "notifications.PUSH.NOTIFICATIONS.enabled") NOTIFICATIONS_PUSH_NOTIFICATIONS_ENABLED,
    @Json(name = "notifications.PUSH.ONE_DAY_BEFORE.enabled") NOTIFICATIONS_PUSH_ONE_DAY_BEFORE_ENABLED,
    @Json(name = "notifications.PUSH.ONE_WEEK_BEFORE.enabled") NOTIFICATIONS_PUSH_ONE_WEEK_BEFORE_ENABLED,
    @Json(name = "notifications.PUSH.ORDER_EVENT.enabled") NOTIFICATIONS_PUSH_ORDER_EVENT_ENABLED,
    @Json(name = "notifications.PUSH.TEST_NOTIFICATION.enabled") NOTIFICATIONS_PUSH_TEST_NOTIFICATION_ENABLED,
    @Json(name = "notifications.SMS.HOURS_BEFORE") NOTIFICATIONS_SMS_HOURS_BEFORE,
    @Json(name = "notifications.SMS.CHEERS_INVITES.enabled") NOTIFICATIONS_SMS_CHEERS_INVITES_ENABLED,
    @Json(name = "notifications.SMS.FRIEND_REQUESTS.enabled") NOTIFICATIONS_SMS_FRIEND_REQUESTS_ENABLED,
    @Json(name = "notifications.SMS.FRIEND_ACTIVITY.enabled") NOTIFICATIONS_SMS_FRIEND_ACTIVITY_ENABLED,
    @Json(name = "notifications.SMS.NEW_CARD.enabled") NOTIFICATIONS_SMS_NEW_CARD_ENABLED,
    @Json(name = "notifications.SMS.NEW_CONNECTIONS.enabled") NOTIFICATIONS_SMS_NEW_CONNECTIONS_ENABLED,
    @Json(name = "notifications.SMS.NIKE_NEWS.enabled") NOTIFICATIONS_SMS_NIKE_NEWS_ENABLED,
    @Json(name = "notifications.SMS.ONE_DAY_BEFORE.enabled") NOTIFICATIONS_SMS_ONE_DAY_BEFORE_ENABLED,
    @Json(name = "notifications.SMS.ONE_WEEK_BEFORE.enabled") NOTIFICATIONS_SMS_ONE_WEEK_BEFORE_ENABLED,
    @Json(name = "notifications.SMS.ORDER_EVENT.enabled") NOTIFICATIONS_SMS_ORDER_EVENT_ENABLED,
    @Json(name = "notifications.SMS.TEST_NOTIFICATION.enabled") NOTIFICATIONS_SMS_TEST_NOTIFICATION_ENABLED,
    /**
     * The healthdata keys are camelCase leaves with no .enabled segment, so they are not shaped
     * like the notification toggles.
     */
    @Json(name = "healthdata.basicAcceptance") HEALTHDATA_BASIC_ACCEPTANCE,
    @Json(name = "healthdata.enhancedAcceptance") HEALTHDATA_ENHANCED_ACCEPTANCE,
    /**
     * The enum has no body and the trailing comma is legal Kotlin, so a constant can be appended
     * here. For toField to reach it, a matching ProfileFieldDelete case and branch are also
     * needed.
     */
    @Json(name = "healthdata.anonymousAcceptance") HEALTHDATA_ANONYMOUS_ACCEPTANCE,
}
