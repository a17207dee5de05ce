/*
 * Converts a client ProfileUpdate, which is a list of typed field changes, into the
 * ProfileNetworkModel sent to update a profile. makeNetworkModel first folds the list into one
 * flat, mutable ProfileUpdateInternal holder. It then passes that holder to private builders, one
 * for each section of the model: contact, health data, location, marketing, measurements, names,
 * notifications, preferences and social. Most builders return null when none of their source
 * properties is set, so a section appears only if the update touched it; makeDob always returns an
 * object. The internal helpers at the end translate public enums and value types into their
 * network counterparts, and most of them give null for null or unmatched input.
 */
package com.jalsalix.profile.implementation

import com.jalsalix.profile.Privacy
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileFieldUpdate
import com.jalsalix.profile.ProfileUpdate
import com.jalsalix.profile.implementation.internal.network.response.Contact
import com.jalsalix.profile.implementation.internal.network.response.DataShares
import com.jalsalix.profile.implementation.internal.network.response.Dob
import com.jalsalix.profile.implementation.internal.network.response.Gender
import com.jalsalix.profile.implementation.internal.network.response.HealthData
import com.jalsalix.profile.implementation.internal.network.response.Location
import com.jalsalix.profile.implementation.internal.network.response.Marketing
import com.jalsalix.profile.implementation.internal.network.response.Measurements
import com.jalsalix.profile.implementation.internal.network.response.Name
import com.jalsalix.profile.implementation.internal.network.response.NotificationGroup
import com.jalsalix.profile.implementation.internal.network.response.NotificationValue
import com.jalsalix.profile.implementation.internal.network.response.Notifications
import com.jalsalix.profile.implementation.internal.network.response.Preferences
import com.jalsalix.profile.implementation.internal.network.response.ProfileNetworkModel
import com.jalsalix.profile.implementation.internal.network.response.Social
import java.util.Date

/**
 * Walks the update's field list and, for each entry, matches its concrete ProfileFieldUpdate type
 * and copies its payload into the one ProfileUpdateInternal property that type maps to. Properties
 * that no entry names keep whatever value ProfileUpdateInternal() starts them with. An empty list
 * therefore returns the freshly constructed holder untouched.
 */
private fun ProfileUpdate.toProfileUpdateInternal(): ProfileUpdateInternal {
    val profileUpdateInternal = ProfileUpdateInternal()
    // Entries are applied in list order and each assignment overwrites the previous one. If the
    // list holds two ScreenName entries with values a and then b, screenName ends as b.
    fields.forEach { update ->
        when (update) {
            is ProfileFieldUpdate.ScreenName -> profileUpdateInternal.screenName = update.screenName
            is ProfileFieldUpdate.LocationZone -> profileUpdateInternal.zone = update.zone
            is ProfileFieldUpdate.NameKana -> profileUpdateInternal.kana = update.kana
            is ProfileFieldUpdate.NameLatin -> profileUpdateInternal.latin = update.latin
            is ProfileFieldUpdate.NamePhonetic -> profileUpdateInternal.phonetic = update.phonetic
            is ProfileFieldUpdate.ContactEmailAddress -> profileUpdateInternal.email = update.email
            is ProfileFieldUpdate.MeasurementsTopSize -> profileUpdateInternal.topSize = update.clothingSize
            is ProfileFieldUpdate.MeasurementsBottomSize -> profileUpdateInternal.bottomSize = update.clothingSize
            is ProfileFieldUpdate.MeasurementsShoeSize -> profileUpdateInternal.shoeSize = update.shoeSize
            is ProfileFieldUpdate.MeasurementsHeightInCentimeters -> profileUpdateInternal.height = update.height
            is ProfileFieldUpdate.MeasurementsWeightInKilograms -> profileUpdateInternal.weight = update.weight
            is ProfileFieldUpdate.Motto -> profileUpdateInternal.motto = update.motto
            is ProfileFieldUpdate.Gender -> profileUpdateInternal.gender = update.gender
            is ProfileFieldUpdate.DateOfBirth -> profileUpdateInternal.dob = update.dob
            is ProfileFieldUpdate.Hometown -> profileUpdateInternal.hometown = update.hometown
            is ProfileFieldUpdate.Language -> profileUpdateInternal.language = update.language
            is ProfileFieldUpdate.LocationLocality -> profileUpdateInternal.locality = update.locality
            is ProfileFieldUpdate.LocationCode -> profileUpdateInternal.locationCode = update.locationCode
            is ProfileFieldUpdate.LocationCountry -> profileUpdateInternal.country = update.country
            is ProfileFieldUpdate.LocationProvince -> profileUpdateInternal.province = update.province
            is ProfileFieldUpdate.PreferencesEmailNotificationsHoursBefore -> {
                // An hours-before update carries two values, a switch and an hour count, and they
                // land in two separate properties. makeEmailNotification later tests the hour
                // count to decide whether to emit the entry, and it reads the switch as that
                // entry's enabled flag.
                profileUpdateInternal.preferencesEmailNotificationsIsHoursBeforeEnabled = update.isEnabled
                profileUpdateInternal.preferencesEmailNotificationsHoursBefore = update.hours
            }
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsCheersInvitesEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsCheersInvitesEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsFriendsActivityEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsFriendsActivityEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsFriendsRequestsEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsFriendsRequestsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsNewCardEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsNewCardEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsNewConnectionsEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsNewConnectionsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsNikeNewsEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsNikeNewsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsOneDayBeforeEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsOneDayBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsOneWeekBeforeEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsOneWeekBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsOrderedEventEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsOrderedEventEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesEmailNotificationsIsTestNotificationsEnabled -> profileUpdateInternal.preferencesEmailNotificationsIsTestNotificationsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsHoursBefore -> {
                // Same two-property split as the email channel; makePushNotification reads both
                // properties back.
                profileUpdateInternal.preferencesPushNotificationsIsHoursBeforeEnabled = update.isEnabled
                profileUpdateInternal.preferencesPushNotificationsHoursBefore = update.hours
            }
            is ProfileFieldUpdate.PreferencesPushNotificationsIsCheersInvitesEnabled -> profileUpdateInternal.preferencesPushNotificationsIsCheersInvitesEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsFriendsActivityEnabled -> profileUpdateInternal.preferencesPushNotificationsIsFriendsActivityEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsFriendRequestsEnabled -> profileUpdateInternal.preferencesPushNotificationsIsFriendsRequestsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsNewCardEnabled -> profileUpdateInternal.preferencesPushNotificationsIsNewCardEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsNewConnectionsEnabled -> profileUpdateInternal.preferencesPushNotificationsIsNewConnectionsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsNikeNewsEnabled -> profileUpdateInternal.preferencesPushNotificationsIsNikeNewsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsNotificationsEnabled -> profileUpdateInternal.preferencesPushNotificationsIsNotificationsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsOneDayBeforeEnabled -> profileUpdateInternal.preferencesPushNotificationsIsOneDayBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsOneWeekBeforeEnabled -> profileUpdateInternal.preferencesPushNotificationsIsOneWeekBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsOrderedEventEnabled -> profileUpdateInternal.preferencesPushNotificationsIsOrderedEventEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesPushNotificationsIsTestNotificationsEnabled -> profileUpdateInternal.preferencesPushNotificationsIsTestNotificationsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsHoursBefore -> {
                // Same two-property split for SMS; makeSmsNotification reads both properties back.
                profileUpdateInternal.preferencesSmsNotificationsIsHoursBeforeEnabled = update.isEnabled
                profileUpdateInternal.preferencesSmsNotificationsHoursBefore = update.hours
            }
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsCheersInvitesEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsCheersInvitesEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsFriendsActivityEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsFriendsActivityEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsFriendRequestsEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsFriendsRequestsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsNewCardEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsNewCardEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsNewConnectionsEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsNewConnectionsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsNikeNewsEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsNikeNewsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsOneDayBeforeEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsOneDayBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsOneWeekBeforeEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsOneWeekBeforeEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsOrderedEventEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsOrderedEventEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesSmsNotificationsIsTestNotificationsEnabled -> profileUpdateInternal.preferencesSmsNotificationsIsTestNotificationsEnabled =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesDistanceUnit -> profileUpdateInternal.measurementUnitDistance =
                update.measurementUnitDistance
            is ProfileFieldUpdate.PreferencesHeightUnit -> profileUpdateInternal.measurementUnitHeight =
                update.measurementUnitHeight
            is ProfileFieldUpdate.PreferencesWeightUnit -> profileUpdateInternal.measurementUnitWeight =
                update.measurementUnitWeight
            is ProfileFieldUpdate.PreferencesSecondaryShoppingPreferences -> profileUpdateInternal.secondaryShoppingPreference =
                update.secondaryShoppingPreferences
            is ProfileFieldUpdate.PreferencesShoppingGender -> profileUpdateInternal.shoppingGender =
                update.shoppingGender
            is ProfileFieldUpdate.PreferencesMarketingIsSMSMarketingAccepted -> profileUpdateInternal.preferencesMarketingIsSMSMarketingAccepted =
                update.preferencesOption
            is ProfileFieldUpdate.PreferencesMarketingIsEmailMarketingAccepted -> profileUpdateInternal.preferencesMarketingIsEmailMarketingAccepted =
                update.preferencesOption
            is ProfileFieldUpdate.PrivacyHealthDataIsBasicUsageAllowed -> profileUpdateInternal.privacyHealthDataIsBasicUsageAllowed =
                update.privacyHealthData
            is ProfileFieldUpdate.PrivacyHealthDataIsEnhancedUsageAllowed -> profileUpdateInternal.privacyHealthDataIsEnhancedUsageAllowed =
                update.privacyHealthData
            is ProfileFieldUpdate.PrivacyHealthDataIsHeightAndWeightUsageAllowed -> profileUpdateInternal.privacyHealthDataIsHeightAndWeightUsageAllowed =
                update.privacyHealthData
            is ProfileFieldUpdate.PrivacyMarketingDataIsNBASharingAllowed -> profileUpdateInternal.privacyNBA =
                update.privacyNBA
            is ProfileFieldUpdate.PrivacyMarketingDataIsThirdPartySharingAllowed -> profileUpdateInternal.privacyMarketing =
                update.privacyMarketing
            is ProfileFieldUpdate.PrivacySocialDataLocationVisibility -> profileUpdateInternal.locationVisibility =
                update.locationVisibility
            is ProfileFieldUpdate.PrivacySocialDataIsTaggingAllowed -> profileUpdateInternal.privacySocialTagging =
                update.privacySocialTagging
            is ProfileFieldUpdate.PrivacySocialDataSocialVisibility -> profileUpdateInternal.socialVisibility =
                update.socialVisibility
            is ProfileFieldUpdate.PrivacyLeaderboardDataIsAccessAllowed -> profileUpdateInternal.privacyLeaderboard =
                update.privacyLeaderboard
        }
    }
    // Every builder below only reads this holder. makeNotifications even calls each channel
    // builder twice on it and relies on getting the same group both times.
    return profileUpdateInternal
}

/**
 * Public entry point. It converts the update once, then fills each section of the network model
 * from the same holder. A section whose builder returns null is left null in the model. hometown,
 * motto, screenname and leaderboardAccess are copied straight from the holder with no presence
 * check, so each is null exactly when the holder's property is.
 */
fun makeNetworkModel(profileUpdate: ProfileUpdate): ProfileNetworkModel {
    // One holder per call serves every builder. All sections therefore see the same final values,
    // after duplicate entries have already been resolved by the last-wins rule.
    val fields = profileUpdate.toProfileUpdateInternal()
    return ProfileNetworkModel(
        contact = makeContact(fields),
        dob = makeDob(fields.dob),
        gender = makeGender(fields.gender),
        hometown = fields.hometown,
        healthData = makeHealthData(fields),
        leaderboardAccess = fields.privacyLeaderboard,
        location = makeLocation(fields),
        marketing = makeMarketing(fields),
        measurements = makeMeasurements(fields),
        motto = fields.motto,
        name = makeNames(fields),
        notifications = makeNotifications(fields),
        preferences = makePreferences(fields),
        social = makeSocial(fields),
        screenname = fields.screenName
    )
}

/**
 * Contact exists only when an email was set. The address is wrapped in Contact.Email, and nothing
 * else in Contact is filled. A null email short-circuits the safe call and returns null.
 */
private fun makeContact(profileUpdate: ProfileUpdateInternal): Contact? {
    return profileUpdate.email?.let { Contact(Contact.Email(it)) }
}

/**
 * Emits HealthData when at least one of the three health-data flags is set, and the flags that are
 * not set travel as null inside it. For example, basic usage true alone gives HealthData(null,
 * true, null).
 */
private fun makeHealthData(profileUpdate: ProfileUpdateInternal): HealthData? {
    return if (
        profileUpdate.privacyHealthDataIsHeightAndWeightUsageAllowed == null &&
        profileUpdate.privacyHealthDataIsBasicUsageAllowed == null &&
        profileUpdate.privacyHealthDataIsEnhancedUsageAllowed == null
    ) {
        // With no health-data flag set, the model omits healthData entirely rather than sending an
        // object of three nulls.
        null
    } else {
        // These arguments are positional, so their order (height and weight, then basic, then
        // enhanced) must keep matching HealthData's parameter order. Reordering these lines would
        // hand each flag to a different parameter.
        HealthData(
            profileUpdate.privacyHealthDataIsHeightAndWeightUsageAllowed,
            profileUpdate.privacyHealthDataIsBasicUsageAllowed,
            profileUpdate.privacyHealthDataIsEnhancedUsageAllowed
        )
    }
}

/**
 * Location is sent when any of code, country, locality, zone or province is non-null, and the null
 * parts go as null inside it. Updating only the country yields Location with country set and code,
 * locality, province and zone all null.
 */
private fun makeLocation(profileUpdate: ProfileUpdateInternal): Location? {
    return if (
        profileUpdate.locationCode == null &&
        profileUpdate.country == null &&
        profileUpdate.locality == null &&
        profileUpdate.zone == null &&
        profileUpdate.province == null
    ) {
        null
    } else {
        Location(
            code = profileUpdate.locationCode,
            country = profileUpdate.country,
            locality = profileUpdate.locality,
            province = profileUpdate.province,
            zone = profileUpdate.zone
        )
    }
}

/**
 * Builds Marketing from two groups of properties: the two data-share flags (privacyMarketing and
 * its companion) and the email and SMS marketing consents. Which shape comes back depends on which
 * group has a non-null value, as traced in the two branches below. With neither group set, the
 * function returns null.
 */
private fun makeMarketing(profileUpdate: ProfileUpdateInternal): Marketing? {
    // Starts null and stays null unless one of the branches below assigns it.
    var marketing: Marketing? = null
     if (
         profileUpdate.privacyNBA == null &&
         profileUpdate.privacyMarketing == null
     ) {

         // Neither data-share flag is set, so Marketing is built only if a consent flag is set,
         // and dataShares is left null. For example, email consent false alone gives
         // Marketing(dataShares = null, email = false, sms = null).
         if (profileUpdate.preferencesMarketingIsEmailMarketingAccepted != null ||
             profileUpdate.preferencesMarketingIsSMSMarketingAccepted != null
         ) {
             marketing = Marketing(
                 dataShares = null,
                 email = profileUpdate.preferencesMarketingIsEmailMarketingAccepted,
                 sms = profileUpdate.preferencesMarketingIsSMSMarketingAccepted
             )
         }


    } else {
         // At least one data-share flag is set, so DataShares is always built here and carries
         // both flags, even when one of them is null. The consent flags are copied as they are.
         // Third-party sharing true alone gives Marketing whose DataShares has thirdParty true and
         // the other share null, with email and sms both null.
         marketing = Marketing(
             dataShares =  DataShares(
                 nba = profileUpdate.privacyNBA,
                 thirdParty = profileUpdate.privacyMarketing
             ),
             email = profileUpdate.preferencesMarketingIsEmailMarketingAccepted,
             sms = profileUpdate.preferencesMarketingIsSMSMarketingAccepted
         )
     }

    return marketing
}

/**
 * Measurements is built only when bottom size, top size, shoe size, height or weight is present.
 * Sizes pass through makeClothingSize, so an unset size becomes a null member.
 */
private fun makeMeasurements(profileUpdate: ProfileUpdateInternal): Measurements? {
    // shoeSize goes to Measurements unchanged, unlike the top and bottom sizes, which are mapped
    // to the network Size enum.
    return if (
        profileUpdate.bottomSize != null ||
        profileUpdate.topSize != null ||
        profileUpdate.shoeSize != null ||
        profileUpdate.height != null ||
        profileUpdate.weight != null
    ) {
        // Height and weight are converted to Double. A null one stays null.
        Measurements(
            bottomSize = makeClothingSize(profileUpdate.bottomSize),
            height = profileUpdate.height?.toDouble(),
            weight = profileUpdate.weight?.toDouble(),
            shoeSize = profileUpdate.shoeSize,
            topSize = makeClothingSize(profileUpdate.topSize)
        )
    } else {
        // All five values are null, so the model carries no measurements section at all.
        null
    }
}

/**
 * Name is built when any of the kana, latin or phonetic components is non-null. makeName never
 * returns null, so every Name built here holds all three Components, with null parts for the
 * scripts not updated. Setting only latin gives kana and phonetic Components whose family, given
 * and middle are all null.
 */
private fun makeNames(profileUpdate: ProfileUpdateInternal): Name? {
    return if (
        profileUpdate.kana == null &&
        profileUpdate.latin == null &&
        profileUpdate.phonetic == null
    ) {
        // Returning null here keeps makeName from turning three absent components into three
        // all-null Components objects.
        null
    } else {
        Name(
            kana = makeName(profileUpdate.kana),
            latin = makeName(profileUpdate.latin),
            phonetic = makeName(profileUpdate.phonetic)
        )
    }
}

/**
 * A NotificationGroup for the email channel is built only if at least one email notification field
 * is set. Each entry is then wrapped only when its own value is non-null. notifications is
 * never filled for email. The flag sits in the enabled slot, and the group it belongs to
 * identifies the channel.
 */
private fun makeEmailNotification(profileUpdate: ProfileUpdateInternal): NotificationGroup? {
    // The outer condition lists every email property except the hours-before switch. That switch
    // only counts when its hour count is non-null, because both this presence test and the
    // hoursBefore entry below look at the hour value.
    return when {
        profileUpdate.preferencesEmailNotificationsIsCheersInvitesEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsFriendsActivityEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsFriendsRequestsEnabled != null ||
                profileUpdate.preferencesEmailNotificationsHoursBefore != null ||
                profileUpdate.preferencesEmailNotificationsIsNewCardEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsNewConnectionsEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsNikeNewsEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsOneDayBeforeEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsOneWeekBeforeEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsOrderedEventEnabled != null ||
                profileUpdate.preferencesEmailNotificationsIsTestNotificationsEnabled != null -> {
            // For an hours-before update with the switch true and 24 hours, hoursBefore becomes
            // NotificationValue(enabled = true, value = 24). The switch is copied even when null,
            // as long as the hour count is set. Every other entry whose property is null stays
            // null in the group.
            NotificationGroup(
                cheersInvites = if (profileUpdate.preferencesEmailNotificationsIsCheersInvitesEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsCheersInvitesEnabled)
                else null,
                friendsActivity = if (profileUpdate.preferencesEmailNotificationsIsFriendsActivityEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsFriendsActivityEnabled)
                else null,
                friendsRequests = if (profileUpdate.preferencesEmailNotificationsIsFriendsRequestsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsFriendsRequestsEnabled)
                else null,
                hoursBefore = if (profileUpdate.preferencesEmailNotificationsHoursBefore != null)
                    NotificationValue(
                        enabled = profileUpdate.preferencesEmailNotificationsIsHoursBeforeEnabled,
                        value = profileUpdate.preferencesEmailNotificationsHoursBefore
                    )
                else null,
                newCard = if (profileUpdate.preferencesEmailNotificationsIsNewCardEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsNewCardEnabled)
                else null,
                newConnections = if (profileUpdate.preferencesEmailNotificationsIsNewConnectionsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsNewConnectionsEnabled)
                else null,
                nikeNews = if (profileUpdate.preferencesEmailNotificationsIsNikeNewsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsNikeNewsEnabled)
                else null,
                notifications = null,
                oneDayBefore = if (profileUpdate.preferencesEmailNotificationsIsOneDayBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsOneDayBeforeEnabled)
                else null,
                oneWeekBefore = if (profileUpdate.preferencesEmailNotificationsIsOneWeekBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsOneWeekBeforeEnabled)
                else null,
                orderEvent = if (profileUpdate.preferencesEmailNotificationsIsOrderedEventEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsOrderedEventEnabled)
                else null,
                testNotifications = if (profileUpdate.preferencesEmailNotificationsIsTestNotificationsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesEmailNotificationsIsTestNotificationsEnabled)
                else null
            )
        }
        else -> null
    }

}

/**
 * Mirrors makeEmailNotification for the SMS channel, with the same null rules. notifications
 * stays null here as well.
 */
private fun makeSmsNotification(profileUpdate: ProfileUpdateInternal): NotificationGroup? {
    // Same eleven presence checks as the email builder, applied to the SMS properties. The SMS
    // hours-before switch is likewise ignored unless its hour count is set.
    return when {
        profileUpdate.preferencesSmsNotificationsIsCheersInvitesEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsFriendsActivityEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsFriendsRequestsEnabled != null ||
                profileUpdate.preferencesSmsNotificationsHoursBefore != null ||
                profileUpdate.preferencesSmsNotificationsIsNewCardEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsNewConnectionsEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsNikeNewsEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsOneDayBeforeEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsOneWeekBeforeEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsOrderedEventEnabled != null ||
                profileUpdate.preferencesSmsNotificationsIsTestNotificationsEnabled != null -> {
            // friendsRequests reads preferencesSmsNotificationsIsFriendsRequestsEnabled, the
            // property the update type PreferencesSmsNotificationsIsFriendRequestsEnabled writes
            // during conversion.
            NotificationGroup(
                cheersInvites = if (profileUpdate.preferencesSmsNotificationsIsCheersInvitesEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsCheersInvitesEnabled)
                else null,
                friendsActivity = if (profileUpdate.preferencesSmsNotificationsIsFriendsActivityEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsFriendsActivityEnabled)
                else null,
                friendsRequests = if (profileUpdate.preferencesSmsNotificationsIsFriendsRequestsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsFriendsRequestsEnabled)
                else null,
                hoursBefore = if (profileUpdate.preferencesSmsNotificationsHoursBefore != null)
                    NotificationValue(
                        enabled = profileUpdate.preferencesSmsNotificationsIsHoursBeforeEnabled,
                        value = profileUpdate.preferencesSmsNotificationsHoursBefore
                    )
                else null,
                newCard = if (profileUpdate.preferencesSmsNotificationsIsNewCardEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsNewCardEnabled)
                else null,
                newConnections = if (profileUpdate.preferencesSmsNotificationsIsNewConnectionsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsNewConnectionsEnabled)
                else null,
                nikeNews = if (profileUpdate.preferencesSmsNotificationsIsNikeNewsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsNikeNewsEnabled)
                else null,
                notifications = null,
                oneDayBefore = if (profileUpdate.preferencesSmsNotificationsIsOneDayBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsOneDayBeforeEnabled)
                else null,
                oneWeekBefore = if (profileUpdate.preferencesSmsNotificationsIsOneWeekBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsOneWeekBeforeEnabled)
                else null,
                orderEvent = if (profileUpdate.preferencesSmsNotificationsIsOrderedEventEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsOrderedEventEnabled)
                else null,
                testNotifications = if (profileUpdate.preferencesSmsNotificationsIsTestNotificationsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesSmsNotificationsIsTestNotificationsEnabled)
                else null
            )
        }
        else -> null
    }

}

/**
 * Mirrors the email and SMS builders. The push group is the only one that checks and fills
 * notifications, from preferencesPushNotificationsIsNotificationsEnabled.
 */
private fun makePushNotification(profileUpdate: ProfileUpdateInternal): NotificationGroup? {

    return when {
        // Includes the extra notifications condition, so an update that only changes that
        // master push flag still produces a push group.
        profileUpdate.preferencesPushNotificationsIsCheersInvitesEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsFriendsActivityEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsFriendsRequestsEnabled != null ||
                profileUpdate.preferencesPushNotificationsHoursBefore != null ||
                profileUpdate.preferencesPushNotificationsIsNewCardEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsNewConnectionsEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsNikeNewsEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsOneDayBeforeEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsOneWeekBeforeEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsOrderedEventEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsTestNotificationsEnabled != null ||
                profileUpdate.preferencesPushNotificationsIsNotificationsEnabled != null -> {
            // Entries are filled as in the other channels. notifications is the one slot that
            // differs: it is wrapped whenever the master push flag is non-null. The master flag
            // false alone gives a group with notifications = NotificationValue(enabled = false)
            // and every other entry null.
            NotificationGroup(
                cheersInvites = if (profileUpdate.preferencesPushNotificationsIsCheersInvitesEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsCheersInvitesEnabled)
                else null,
                friendsActivity = if (profileUpdate.preferencesPushNotificationsIsFriendsActivityEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsFriendsActivityEnabled)
                else null,
                friendsRequests = if (profileUpdate.preferencesPushNotificationsIsFriendsRequestsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsFriendsRequestsEnabled)
                else null,
                hoursBefore = if (profileUpdate.preferencesPushNotificationsHoursBefore != null)
                    NotificationValue(
                        enabled = profileUpdate.preferencesPushNotificationsIsHoursBeforeEnabled,
                        value = profileUpdate.preferencesPushNotificationsHoursBefore
                    )
                else null,
                newCard = if (profileUpdate.preferencesPushNotificationsIsNewCardEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsNewCardEnabled)
                else null,
                newConnections = if (profileUpdate.preferencesPushNotificationsIsNewConnectionsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsNewConnectionsEnabled)
                else null,
                nikeNews = if (profileUpdate.preferencesPushNotificationsIsNikeNewsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsNikeNewsEnabled)
                else null,
                notifications = if (profileUpdate.preferencesPushNotificationsIsNotificationsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsNotificationsEnabled)
                else null,
                oneDayBefore = if (profileUpdate.preferencesPushNotificationsIsOneDayBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsOneDayBeforeEnabled)
                else null,
                oneWeekBefore = if (profileUpdate.preferencesPushNotificationsIsOneWeekBeforeEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsOneWeekBeforeEnabled)
                else null,
                orderEvent = if (profileUpdate.preferencesPushNotificationsIsOrderedEventEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsOrderedEventEnabled)
                else null,
                testNotifications = if (profileUpdate.preferencesPushNotificationsIsTestNotificationsEnabled != null)
                    NotificationValue(enabled = profileUpdate.preferencesPushNotificationsIsTestNotificationsEnabled)
                else null
            )
        }
        else -> null
    }

}

/**
 * Preferences is built if any unit, shopping gender or secondary shopping preference is set.
 * secondaryShoppingPreference is never null here:
 * makeSecondaryShoppingPreference returns an empty list when that field was not updated.
 */
private fun makePreferences(profileUpdate: ProfileUpdateInternal): Preferences? {
    // An update with only a WOMENS shopping gender gives Preferences with shoppingGender WOMENS,
    // an empty secondaryShoppingPreference list and all three units null.
    return if (
        profileUpdate.measurementUnitDistance == null &&
        profileUpdate.secondaryShoppingPreference == null &&
        profileUpdate.shoppingGender == null &&
        profileUpdate.measurementUnitHeight == null &&
        profileUpdate.measurementUnitWeight == null
    ) {
        null
    } else {
        // Each unit goes through makeUnit on its own, so distance, height and weight can be set
        // independently, and a null unit stays null.
        Preferences(
           distanceUnit = makeUnit(profileUpdate.measurementUnitDistance),
           secondaryShoppingPreference = makeSecondaryShoppingPreference(profileUpdate.secondaryShoppingPreference),
           shoppingGender =  makeShoppingGender(profileUpdate.shoppingGender),
           heightUnit = makeUnit(profileUpdate.measurementUnitHeight) ,
           weightUnit = makeUnit(profileUpdate.measurementUnitWeight)
        )
    }
}

/**
 * Social is built when tagging, location visibility or social visibility is non-null. allowTagging
 * is copied as it is, while the two visibilities are mapped onto the shared Social.Visibility
 * enum. Through makeSocialVisibility, a PUBLIC social visibility arrives as SOCIAL.
 */
private fun makeSocial(profileUpdate: ProfileUpdateInternal): Social? {
    return if (
        profileUpdate.privacySocialTagging == null &&
        profileUpdate.locationVisibility == null &&
        profileUpdate.socialVisibility == null
    ) {
        null
    } else {
        Social(
            allowTagging = profileUpdate.privacySocialTagging,
            locationVisibility = makeLocationVisibility(profileUpdate.locationVisibility),
            socialVisibility = makeSocialVisibility(profileUpdate.socialVisibility)
        )
    }
}

/**
 * Returns null only when all three channel builders return null. Otherwise each channel gets its
 * own builder's result, so a push-only update gives Notifications(email = null, push = that group,
 * sms = null).
 */
private fun makeNotifications(profileUpdate: ProfileUpdateInternal): Notifications? {
    return if (
        makeEmailNotification(profileUpdate) == null &&
        makePushNotification(profileUpdate) == null &&
        makeSmsNotification(profileUpdate) == null
    ) {
        null
    } else {
        // Each builder runs a second time here instead of reusing the result of the test above.
        // The builders only read the holder, so both calls produce equal groups. A builder that
        // gained side effects would break that equality.
        Notifications(
            email = makeEmailNotification(profileUpdate),
            push = makePushNotification(profileUpdate),
            sms = makeSmsNotification(profileUpdate)
        )
    }

}

/**
 * Always returns a Dob, even for a null date. In that case day, month and year are all null.
 */
internal fun makeDob(date: Date?): Dob {
    // Uses the java.util.Date getters, which work in the default time zone. getDate is the day of
    // the month, getMonth counts from 0, and getYear counts years since 1900. The values pass
    // unchanged, so 15 March 1990 becomes day 15, month 2, year 90.
    return Dob(
        day = date?.date,
        month = date?.month,
        year = date?.year
    )
}

/**
 * Maps the three public genders one to one. Null, or any Profile.Gender value not listed, falls to
 * the else branch and gives null.
 */
internal fun makeGender(gender: Profile.Gender?): Gender? {
    return when (gender) {
        Profile.Gender.MALE -> Gender.MALE
        Profile.Gender.FEMALE -> Gender.FEMALE
        Profile.Gender.OTHER -> Gender.OTHER
        else -> null
    }
}

/**
 * Maps each of the seven listed public clothing sizes to the network size of the same name. Null
 * or an unlisted value gives null, which makeMeasurements stores as a null top or bottom size.
 */
internal fun makeClothingSize(clothingSize: com.jalsalix.profile.Measurements.ClothingSize?): Measurements.Size? {
    return when(clothingSize) {
        com.jalsalix.profile.Measurements.ClothingSize.XS -> Measurements.Size.XS
        com.jalsalix.profile.Measurements.ClothingSize.S -> Measurements.Size.S
        com.jalsalix.profile.Measurements.ClothingSize.M -> Measurements.Size.M
        com.jalsalix.profile.Measurements.ClothingSize.L -> Measurements.Size.L
        com.jalsalix.profile.Measurements.ClothingSize.XL -> Measurements.Size.XL
        com.jalsalix.profile.Measurements.ClothingSize.XXL -> Measurements.Size.XXL
        com.jalsalix.profile.Measurements.ClothingSize.XXXL -> Measurements.Size.XXXL

        else -> null
    }
}


/**
 * Always returns Components; a null input gives null family, given and middle. The public names
 * familyName, givenName and middleName become family, given and middle.
 */
internal fun makeName(name: com.jalsalix.profile.Name.Components?): Name.Components {
    return Name.Components(
        family = name?.familyName,
        given = name?.givenName,
        middle = name?.middleName
    )
}

/**
 * Maps entries in list order and keeps duplicates, so WOMENS, BOYS, WOMENS becomes the same three
 * network values in the same order. The result is never null, and any value not matched by the
 * four branches adds nothing.
 */
internal fun makeSecondaryShoppingPreference(secondaryShoppingPreference: List<com.jalsalix.profile.Preferences.SecondaryShoppingPreference>?): List<Preferences.SecondaryShoppingPreference> {
    val list = mutableListOf<Preferences.SecondaryShoppingPreference>()
    // The safe call skips the loop for a null input, which leaves the empty list created above as
    // the result.
    secondaryShoppingPreference?.forEach { preference ->
        when (preference) {
            com.jalsalix.profile.Preferences.SecondaryShoppingPreference.MENS -> list.add(Preferences.SecondaryShoppingPreference.MENS)
            com.jalsalix.profile.Preferences.SecondaryShoppingPreference.WOMENS -> list.add(Preferences.SecondaryShoppingPreference.WOMENS)
            com.jalsalix.profile.Preferences.SecondaryShoppingPreference.BOYS -> list.add(Preferences.SecondaryShoppingPreference.BOYS)
            com.jalsalix.profile.Preferences.SecondaryShoppingPreference.GIRLS -> list.add(Preferences.SecondaryShoppingPreference.GIRLS)
        }
    }
    return list
}

/**
 * Only MENS and WOMENS map. Null or any other value gives null.
 */
internal fun makeShoppingGender(shoppingGender: com.jalsalix.profile.Preferences.ShoppingGender?): Preferences.ShoppingGender? {
    return when(shoppingGender) {
        com.jalsalix.profile.Preferences.ShoppingGender.MENS -> Preferences.ShoppingGender.MENS
        com.jalsalix.profile.Preferences.ShoppingGender.WOMENS -> Preferences.ShoppingGender.WOMENS
        else -> null
    }
}

/**
 * Shared by the distance, height and weight units in makePreferences. METRIC and IMPERIAL map by
 * name, and anything else, including null, gives null.
 */
internal fun makeUnit(measurementUnit: com.jalsalix.profile.Preferences.MeasurementUnit?): Preferences.Unit? {
    return when(measurementUnit) {
        com.jalsalix.profile.Preferences.MeasurementUnit.METRIC -> Preferences.Unit.METRIC
        com.jalsalix.profile.Preferences.MeasurementUnit.IMPERIAL -> Preferences.Unit.IMPERIAL
        else -> null
    }
}

/**
 * PRIVATE and SOCIAL map to the network visibility of the same name. Null or any other value gives
 * null.
 */
internal fun makeLocationVisibility(visibility: Privacy.LocationVisibility?): Social.Visibility? {
    return when(visibility) {
        Privacy.LocationVisibility.PRIVATE -> Social.Visibility.PRIVATE
        Privacy.LocationVisibility.SOCIAL -> Social.Visibility.SOCIAL
        else -> null
    }
}


/**
 * Three public values map onto two network ones: PUBLIC and SOCIAL both become
 * Social.Visibility.SOCIAL, so the model cannot tell them apart. Null or any unlisted value gives
 * null.
 */
internal fun makeSocialVisibility(visibility: Privacy.SocialVisibility?): Social.Visibility? {
    return when(visibility) {
        Privacy.SocialVisibility.PRIVATE -> Social.Visibility.PRIVATE
        Privacy.SocialVisibility.SOCIAL -> Social.Visibility.SOCIAL
        Privacy.SocialVisibility.PUBLIC -> Social.Visibility.SOCIAL
        else -> null
    }
}
