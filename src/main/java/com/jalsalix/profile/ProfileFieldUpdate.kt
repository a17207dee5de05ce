/*
 * Models each editable profile setting as its own immutable value type under one sealed parent, so
 * a caller describes a change by choosing the subclass for the field and passing the new value.
 * Because the hierarchy is sealed, a when expression over ProfileFieldUpdate can be checked for
 * exhaustiveness, and adding a subclass makes such expressions fail to compile until they handle
 * it. Each subclass is a data class, so equality and hashing come from the exact subclass plus its
 * payload. No value is validated here.
 */
package com.jalsalix.profile

import java.util.Date

/**
 * A single, atomic change to one profile field; each subclass carries the new value for exactly one field.
 */
sealed class ProfileFieldUpdate {
    /**
     * The address is stored as given, with no format check, so an empty or malformed string is
     * still a valid update.
     */
    data class ContactEmailAddress(val email: String): ProfileFieldUpdate()
    /**
     * java.util.Date is mutable and the data class keeps the reference, so changing that Date
     * later also changes this update's dob, equals and hashCode; pass a copy if the caller keeps
     * using it.
     */
    data class DateOfBirth(val dob: Date): ProfileFieldUpdate()
    data class Gender(val gender: Profile.Gender): ProfileFieldUpdate()
    data class Hometown(val hometown: String): ProfileFieldUpdate()
    data class Language(val language: String): ProfileFieldUpdate()
    data class LocationCode(val locationCode: String): ProfileFieldUpdate()
    data class LocationCountry(val country: String): ProfileFieldUpdate()
    data class LocationLocality(val locality: String): ProfileFieldUpdate()
    data class LocationProvince(val province: String): ProfileFieldUpdate()
    data class LocationZone(val zone: String): ProfileFieldUpdate()
    /**
     * Bottom and top sizes share the ClothingSize type, so only the subclass says which one is
     * meant; MeasurementsBottomSize(x) and MeasurementsTopSize(x) are unequal because the
     * generated equals also compares the class.
     */
    data class MeasurementsBottomSize(val clothingSize: Measurements.ClothingSize): ProfileFieldUpdate()
    data class MeasurementsTopSize(val clothingSize: Measurements.ClothingSize): ProfileFieldUpdate()
    /**
     * Shoe size is free text rather than a number, unlike the height and weight updates that
     * follow.
     */
    data class MeasurementsShoeSize(val shoeSize: String): ProfileFieldUpdate()
    /**
     * Any Int is accepted here, including 0 and negative values, because no range check is made.
     */
    data class MeasurementsHeightInCentimeters(val height: Int): ProfileFieldUpdate()
    data class MeasurementsWeightInKilograms(val weight: Int): ProfileFieldUpdate()
    data class Motto(val motto: String): ProfileFieldUpdate()
    /**
     * The three name updates all carry Name.Components and differ only by subclass, so a handler
     * must branch on the class to know which name form the components are for.
     */
    data class NameKana(val kana: Name.Components): ProfileFieldUpdate()
    data class NameLatin(val latin: Name.Components): ProfileFieldUpdate()
    data class NamePhonetic(val phonetic: Name.Components): ProfileFieldUpdate()
    /**
     * The whole preference list travels as one value, and an empty list is allowed. List equality
     * is ordered and element by element, so the same preferences in another order make an unequal
     * update.
     */
    data class PreferencesSecondaryShoppingPreferences(val secondaryShoppingPreferences: List<Preferences.SecondaryShoppingPreference>): ProfileFieldUpdate()
    data class PreferencesShoppingGender(val shoppingGender: Preferences.ShoppingGender): ProfileFieldUpdate()
    data class PreferencesDistanceUnit(val measurementUnitDistance: Preferences.MeasurementUnit): ProfileFieldUpdate()
    data class PreferencesHeightUnit(val measurementUnitHeight: Preferences.MeasurementUnit): ProfileFieldUpdate()
    data class PreferencesWeightUnit(val measurementUnitWeight: Preferences.MeasurementUnit): ProfileFieldUpdate()
    /**
     * Each notification flag for each channel is its own subclass holding one Boolean, so changing
     * several flags takes several updates.
     */
    data class PreferencesEmailNotificationsIsCheersInvitesEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsFriendsActivityEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsFriendsRequestsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * Unlike the single-flag updates, this pairs the on/off flag with an optional lead time so
     * both change in one update. Nothing here puts a rule on hours relative to isEnabled, and
     * hours may be null.
     */
    data class PreferencesEmailNotificationsHoursBefore(val isEnabled: Boolean, val hours: Double?): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsNewCardEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsNewConnectionsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsNikeNewsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsOneDayBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsOneWeekBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsOrderedEventEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesEmailNotificationsIsTestNotificationsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsCheersInvitesEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsFriendsActivityEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsFriendRequestsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * This is the push counterpart of the email hours-before update, with the same
     * flag-plus-optional-hours shape.
     */
    data class PreferencesPushNotificationsHoursBefore(val isEnabled: Boolean, val hours: Double?): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsNewCardEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsNewConnectionsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsNikeNewsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * Push has a general IsNotificationsEnabled flag that has no counterpart in the email or SMS
     * groups.
     */
    data class PreferencesPushNotificationsIsNotificationsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsOneDayBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsOneWeekBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsOrderedEventEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesPushNotificationsIsTestNotificationsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsCheersInvitesEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsFriendsActivityEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsFriendRequestsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * This is the SMS counterpart of the email and push hours-before updates, so it also carries
     * both values together.
     */
    data class PreferencesSmsNotificationsHoursBefore(val isEnabled: Boolean, val hours: Double?): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsNewCardEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsNewConnectionsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsNikeNewsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsOneDayBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsOneWeekBeforeEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsOrderedEventEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesSmsNotificationsIsTestNotificationsEnabled(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * These marketing consent flags sit under preferences and are separate from the data-sharing
     * flags under privacy further down, so the two kinds are set by different updates.
     */
    data class PreferencesMarketingIsEmailMarketingAccepted(val preferencesOption: Boolean): ProfileFieldUpdate()
    data class PreferencesMarketingIsSMSMarketingAccepted(val preferencesOption: Boolean): ProfileFieldUpdate()
    /**
     * Health-data consent is split into three independent Booleans. Nothing here makes one depend
     * on another, so enhanced usage can be set true while basic usage is false.
     */
    data class PrivacyHealthDataIsHeightAndWeightUsageAllowed(val privacyHealthData: Boolean): ProfileFieldUpdate()
    data class PrivacyHealthDataIsBasicUsageAllowed(val privacyHealthData: Boolean): ProfileFieldUpdate()
    data class PrivacyHealthDataIsEnhancedUsageAllowed(val privacyHealthData: Boolean): ProfileFieldUpdate()
    data class PrivacyMarketingDataIsNBASharingAllowed(val privacyNBA: Boolean): ProfileFieldUpdate()
    data class PrivacyMarketingDataIsThirdPartySharingAllowed(val privacyMarketing: Boolean): ProfileFieldUpdate()
    data class PrivacySocialDataIsTaggingAllowed(val privacySocialTagging: Boolean): ProfileFieldUpdate()
    /**
     * The visibility updates take Privacy types instead of a Boolean, so they carry whatever
     * values those types define rather than an on/off choice.
     */
    data class PrivacySocialDataLocationVisibility(val locationVisibility: Privacy.LocationVisibility): ProfileFieldUpdate()
    data class PrivacySocialDataSocialVisibility(val socialVisibility: Privacy.SocialVisibility): ProfileFieldUpdate()
    data class PrivacyLeaderboardDataIsAccessAllowed(val privacyLeaderboard: Boolean): ProfileFieldUpdate()
    /**
     * As with Motto, the screen name is passed through unchecked, and no length or uniqueness rule
     * is enforced by this type.
     */
    data class ScreenName(val screenName: String): ProfileFieldUpdate()
}
