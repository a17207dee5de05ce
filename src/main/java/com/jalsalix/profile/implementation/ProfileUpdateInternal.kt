/*
 * Holds a flat, mutable set of optional profile values: identity and contact details, location,
 * clothing and body measurements, name components, shopping and unit preferences, per-channel
 * notification settings, marketing consent, and privacy and visibility flags. Everything is one
 * constructor, and every property is a nullable `var` that defaults to null. A caller can pass
 * only the named arguments it needs, or create an empty instance and assign properties afterwards.
 * No method here reads or checks these values, so any rule about which combinations are allowed
 * must be enforced wherever the instance is consumed.
 */
package com.jalsalix.profile.implementation

import com.jalsalix.profile.Measurements
import com.jalsalix.profile.Name
import com.jalsalix.profile.Preferences
import com.jalsalix.profile.Privacy
import com.jalsalix.profile.Profile
import java.util.Date

/**
 * Because no property has a non-null default, null is the only value meaning "not given", so this
 * type cannot tell an omitted value apart from one set to null on purpose. It is a plain class
 * rather than a data class, so `equals` compares identity and there is no `copy`. The notification
 * settings are flattened per channel with a shared suffix pattern: email and SMS each have twelve
 * properties, and push has thirteen because only push has `IsNotificationsEnabled`. Each channel
 * pairs an `IsHoursBeforeEnabled` Boolean with a separate `HoursBefore` Double, and nothing here
 * links the two. The `public` modifiers cannot widen access beyond the `internal` class.
 */
internal class ProfileUpdateInternal(
    public var email: String? = null,
    public var dob: Date? = null,
    public var gender: Profile.Gender? = null,
    public var hometown: String? = null,
    public var language: String? = null,
    public var locationCode: String? = null,
    public var country: String? = null,
    public var locality: String? = null,
    public var province: String? = null,
    public var zone: String? = null,
    public var topSize: Measurements.ClothingSize? = null,
    public var bottomSize: Measurements.ClothingSize? = null,
    public var shoeSize: String? = null,
    public var height: Int? = null,
    public var weight: Int? = null,
    public var motto: String? = null,
    public var kana: Name.Components? = null,
    public var latin: Name.Components? = null,
    public var phonetic: Name.Components? = null,
    public var secondaryShoppingPreference: List<Preferences.SecondaryShoppingPreference>? = null,
    public var shoppingGender: Preferences.ShoppingGender? = null,
    public var measurementUnitDistance: Preferences.MeasurementUnit? = null,
    public var measurementUnitHeight: Preferences.MeasurementUnit? = null,
    public var measurementUnitWeight: Preferences.MeasurementUnit? = null,
    public var preferencesEmailNotificationsIsCheersInvitesEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsFriendsActivityEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsFriendsRequestsEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsHoursBeforeEnabled: Boolean? = null,
    public var preferencesEmailNotificationsHoursBefore: Double? = null,
    public var preferencesEmailNotificationsIsNewCardEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsNewConnectionsEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsNikeNewsEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsOneDayBeforeEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsOneWeekBeforeEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsOrderedEventEnabled: Boolean? = null,
    public var preferencesEmailNotificationsIsTestNotificationsEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsFriendsRequestsEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsCheersInvitesEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsFriendsActivityEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsHoursBeforeEnabled: Boolean? = null,
    public var preferencesPushNotificationsHoursBefore: Double? = null,
    public var preferencesPushNotificationsIsNewCardEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsNewConnectionsEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsNikeNewsEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsNotificationsEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsOneDayBeforeEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsOneWeekBeforeEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsOrderedEventEnabled: Boolean? = null,
    public var preferencesPushNotificationsIsTestNotificationsEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsCheersInvitesEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsFriendsActivityEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsFriendsRequestsEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsHoursBeforeEnabled: Boolean? = null,
    public var preferencesSmsNotificationsHoursBefore: Double? = null,
    public var preferencesSmsNotificationsIsNewCardEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsNewConnectionsEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsNikeNewsEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsOneDayBeforeEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsOneWeekBeforeEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsOrderedEventEnabled: Boolean? = null,
    public var preferencesSmsNotificationsIsTestNotificationsEnabled: Boolean? = null,
    public var preferencesMarketingIsEmailMarketingAccepted: Boolean? = null,
    public var preferencesMarketingIsSMSMarketingAccepted: Boolean? = null,
    public var privacyHealthDataIsHeightAndWeightUsageAllowed: Boolean? = null,
    public var privacyHealthDataIsBasicUsageAllowed: Boolean? = null,
    public var privacyHealthDataIsEnhancedUsageAllowed: Boolean? = null,
    public var privacyNBA: Boolean? = null,
    public var privacyMarketing: Boolean? = null,
    public var privacySocialTagging: Boolean? = null,
    public var locationVisibility: Privacy.LocationVisibility? = null,
    public var socialVisibility: Privacy.SocialVisibility? = null,
    public var privacyLeaderboard: Boolean? = null,
    public var screenName: String? = null,
)
