package com.jalsalix.profile.implementation.internal.network

import com.jalsalix.profile.ProfileFieldDelete

/**
 * Converts a [ProfileFieldDelete] into a [Field] object.
 */
internal fun ProfileFieldDelete.toField(): Field {
    // The `when` is an expression with no else branch, so every ProfileFieldDelete value must have
    // a branch here and a new value fails to compile until one is added.
    return when (this) {
        ProfileFieldDelete.Hometown -> Field.HOMETOWN
        ProfileFieldDelete.MeasurementsBottomSize -> Field.MEASUREMENTS_BOTTOM_SIZE
        // Only the field identity is mapped, not a value, so the unit in the source name is
        // dropped and nothing is converted.
        ProfileFieldDelete.MeasurementsHeightInCentimeters -> Field.MEASUREMENTS_HEIGHT
        ProfileFieldDelete.MeasurementsShoeSize -> Field.MEASUREMENTS_SHOE_SIZE
        ProfileFieldDelete.MeasurementsTopSize -> Field.MEASUREMENTS_TOP_SIZE
        ProfileFieldDelete.MeasurementsWeightInKilograms -> Field.MEASUREMENTS_WEIGHT
        ProfileFieldDelete.Motto -> Field.MOTTO
        // Preference fields become NOTIFICATIONS_ fields, grouped by channel (email, push, SMS),
        // with one branch per channel and event kind.
        ProfileFieldDelete.PreferencesEmailNotificationsHoursBefore -> Field.NOTIFICATIONS_EMAIL_HOURS_BEFORE
        ProfileFieldDelete.PreferencesEmailNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_EMAIL_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_EMAIL_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_EMAIL_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_EMAIL_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_EMAIL_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_EMAIL_NIKE_NEWS_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_EMAIL_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_EMAIL_ONE_WEEK_BEFORE
        ProfileFieldDelete.PreferencesEmailNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_EMAIL_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesEmailNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_EMAIL_TEST_NOTIFICATION_ENABLED
        // Push has the same event kinds as email plus an IsNotificationsEnabled entry that neither
        // email nor SMS has.
        ProfileFieldDelete.PreferencesPushNotificationsHoursBefore -> Field.NOTIFICATIONS_PUSH_HOURS_BEFORE
        ProfileFieldDelete.PreferencesPushNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_PUSH_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_PUSH_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_PUSH_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_PUSH_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_PUSH_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_PUSH_NIKE_NEWS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsNotificationsEnabled -> Field.NOTIFICATIONS_PUSH_NOTIFICATIONS_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_PUSH_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_PUSH_ONE_WEEK_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_PUSH_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesPushNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_PUSH_TEST_NOTIFICATION_ENABLED
        // SMS mirrors the push list except for IsNotificationsEnabled.
        ProfileFieldDelete.PreferencesSmsNotificationsHoursBefore -> Field.NOTIFICATIONS_SMS_HOURS_BEFORE
        ProfileFieldDelete.PreferencesSmsNotificationsIsCheersInvitesEnabled -> Field.NOTIFICATIONS_SMS_CHEERS_INVITES_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsRequestsEnabled -> Field.NOTIFICATIONS_SMS_FRIEND_REQUESTS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsActivityEnabled -> Field.NOTIFICATIONS_SMS_FRIEND_ACTIVITY_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNewCardEnabled -> Field.NOTIFICATIONS_SMS_NEW_CARD_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNewConnectionsEnabled -> Field.NOTIFICATIONS_SMS_NEW_CONNECTIONS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsNikeNewsEnabled -> Field.NOTIFICATIONS_SMS_NIKE_NEWS_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOneDayBeforeEnabled -> Field.NOTIFICATIONS_SMS_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOneWeekBeforeEnabled -> Field.NOTIFICATIONS_SMS_ONE_DAY_BEFORE_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsOrderedEventEnabled -> Field.NOTIFICATIONS_SMS_ORDER_EVENT_ENABLED
        ProfileFieldDelete.PreferencesSmsNotificationsIsTestNotificationsEnabled -> Field.NOTIFICATIONS_SMS_TEST_NOTIFICATION_ENABLED
        // The privacy health-data fields map to HEALTHDATA_*_ACCEPTANCE names rather than
        // NOTIFICATIONS_ or MEASUREMENTS_ names.
        ProfileFieldDelete.PrivacyHealthDataIsBasicUsageAllowed -> Field.HEALTHDATA_BASIC_ACCEPTANCE
        ProfileFieldDelete.PrivacyHealthDataIsEnhancedUsageAllowed -> Field.HEALTHDATA_ENHANCED_ACCEPTANCE
        ProfileFieldDelete.PrivacyHealthDataIsHeightAndWeightUsageAllowed -> Field.HEALTHDATA_ANONYMOUS_ACCEPTANCE
    }
}
