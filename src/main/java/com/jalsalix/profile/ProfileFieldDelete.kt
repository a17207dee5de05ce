/*
 * Names each profile field that can be picked out for removal as a closed set of singleton
 * objects. The fields cover hometown, body measurements, email, push and SMS notification
 * preferences, and health-data privacy flags. The objects carry no data, so a field's identity is
 * its whole value and two references to the same field always compare equal. Because the class is
 * sealed, it can be matched exhaustively with when, and adding an object makes every such
 * expression handle it.
 */
package com.jalsalix.profile

sealed class ProfileFieldDelete {

    /**
     * Hometown and Motto are single top-level fields, unlike the other entries, whose names join a
     * section name to a field name.
     */
    object Hometown : ProfileFieldDelete()
    /**
     * The measurement entries are split: weight and shoe size are declared further down.
     * Declaration order has no effect on matching.
     */
    object MeasurementsBottomSize : ProfileFieldDelete()
    object MeasurementsTopSize : ProfileFieldDelete()
    object MeasurementsHeightInCentimeters : ProfileFieldDelete()
    object Motto : ProfileFieldDelete()
    /**
     * Email has eleven entries, the same fields as the SMS group, whose friends-activity entry
     * sits apart at the end.
     */
    object PreferencesEmailNotificationsIsCheersInvitesEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsFriendsActivityEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsFriendsRequestsEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsHoursBefore : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsNewCardEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsNewConnectionsEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsNikeNewsEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsOneDayBeforeEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsOneWeekBeforeEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsOrderedEventEnabled : ProfileFieldDelete()
    object PreferencesEmailNotificationsIsTestNotificationsEnabled : ProfileFieldDelete()
    /**
     * Push repeats the email fields and adds one channel-wide entry, for twelve in all.
     */
    object PreferencesPushNotificationsIsCheersInvitesEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsFriendsActivityEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsFriendsRequestsEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsHoursBefore : ProfileFieldDelete()
    object PreferencesPushNotificationsIsNewCardEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsNewConnectionsEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsNikeNewsEnabled : ProfileFieldDelete()
    /**
     * Only the push group has this channel-level entry; email and SMS have no counterpart.
     */
    object PreferencesPushNotificationsIsNotificationsEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsOneDayBeforeEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsOneWeekBeforeEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsOrderedEventEnabled : ProfileFieldDelete()
    object PreferencesPushNotificationsIsTestNotificationsEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsCheersInvitesEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsFriendsRequestsEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsHoursBefore : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsNewCardEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsNewConnectionsEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsNikeNewsEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsOneDayBeforeEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsOneWeekBeforeEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsOrderedEventEnabled : ProfileFieldDelete()
    object PreferencesSmsNotificationsIsTestNotificationsEnabled : ProfileFieldDelete()
    /**
     * The three privacy entries cover health-data usage.
     */
    object PrivacyHealthDataIsHeightAndWeightUsageAllowed : ProfileFieldDelete()
    object PrivacyHealthDataIsBasicUsageAllowed : ProfileFieldDelete()
    object PrivacyHealthDataIsEnhancedUsageAllowed : ProfileFieldDelete()
    object MeasurementsWeightInKilograms : ProfileFieldDelete()
    object MeasurementsShoeSize : ProfileFieldDelete()
    /**
     * This entry is declared apart from the other SMS entries, but it completes that group, so it
     * matches email field for field.
     */
    object PreferencesSmsNotificationsIsFriendsActivityEnabled : ProfileFieldDelete()
}
