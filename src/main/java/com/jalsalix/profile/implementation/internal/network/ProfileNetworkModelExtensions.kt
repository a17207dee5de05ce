/*
 * Converts the deserialized profile response into the public profile model using stateless
 * extension functions. toProfile is the entry point. It calls each nested converter only when its
 * response field is non-null, and otherwise leaves the public field null. Two public sections
 * combine several response fields: preferences uses the preferences object plus the top-level
 * notifications and marketing, and privacy uses health data, leaderboard access, social and
 * marketing. The converters share no state, so they can be called in any order.
 */
package com.jalsalix.profile.implementation.internal.network

import com.jalsalix.profile.Privacy
import com.jalsalix.profile.Profile
import com.jalsalix.profile.implementation.internal.network.response.Avatar
import com.jalsalix.profile.implementation.internal.network.response.Contact
import com.jalsalix.profile.implementation.internal.network.response.Dob
import com.jalsalix.profile.implementation.internal.network.response.Gender
import com.jalsalix.profile.implementation.internal.network.response.HealthData
import com.jalsalix.profile.implementation.internal.network.response.Location
import com.jalsalix.profile.implementation.internal.network.response.Marketing
import com.jalsalix.profile.implementation.internal.network.response.Measurements
import com.jalsalix.profile.implementation.internal.network.response.Name
import com.jalsalix.profile.implementation.internal.network.response.NotificationGroup
import com.jalsalix.profile.implementation.internal.network.response.Notifications
import com.jalsalix.profile.implementation.internal.network.response.Preferences
import com.jalsalix.profile.implementation.internal.network.response.ProfileNetworkModel
import com.jalsalix.profile.implementation.internal.network.response.Registration
import com.jalsalix.profile.implementation.internal.network.response.Social
import com.jalsalix.profile.implementation.internal.network.response.UserType
import java.net.URI
import java.util.Date

/**
 * A missing upmId becomes an empty string, while every other field stays nullable. Privacy is
 * always built, even when all of its inputs are null. Notifications and marketing reach
 * preferences only when preferences itself is present. Marketing still feeds the privacy sharing
 * flags either way.
 */
internal fun ProfileNetworkModel.toProfile(): Profile {
    return Profile(
        upmID = upmId ?: "",
        nuID = nuId,
        contact = contact?.toContact(),
        avatar = avatar?.toAvatar(),
        dateOfBirth = dob?.toDob(),
        gender = gender?.toGender(),
        hometown = hometown,
        isTrainer = isTrainer,
        language = language,
        location = location?.toLocation(),
        measurements = measurements?.toMeasurements(),
        motto = motto,
        name = name?.toName(),
        preferences = preferences?.toPreferences(notifications, marketing),
        privacy = privacy(healthData, leaderboardAccess, social, marketing),
        registrationDate = registration?.toRegistration(),
        screenName = screenname,
        userType = userType?.toUserType(),
    )
}

/**
 * The verification object is created even when both email and sms are null; in that case all of
 * its fields are null.
 */
internal fun Contact.toContact() = com.jalsalix.profile.Contact(
    emailAddress = email?.address,
    phoneNumber = sms?.verifiedNumber,
    verification = com.jalsalix.profile.Contact.Verification(
        isEmailAddressVerified = email?.verified,
        isPhoneNumberVerificationRequired = sms?.verificationRequired,
        phoneNumberVerificationCountry = sms?.verifiedNumberCountry,
    )
)

/**
 * Each size converts on its own, so a missing medium URL leaves only mediumURL null. URI.create
 * throws IllegalArgumentException on a malformed string, and that aborts the whole toProfile call.
 */
internal fun Avatar.toAvatar() = com.jalsalix.profile.Avatar(
    smallURL = small?.let(URI::create),
    mediumURL = medium?.let(URI::create),
    largeURL = large?.let(URI::create),
)

/**
 * The date is all or nothing. For example, year 1990 and month 5 with a null day returns null
 * rather than a partial date.
 */
internal fun Dob.toDob(): com.jalsalix.profile.Dob? {
    if (year == null || month == null || day == null) {
        return null
    }

    // The null checks above hold for year, month and day here (vars, so no smart cast).
    return com.jalsalix.profile.Dob(
        year = year!!,
        month = month!!,
        day = day!!,
    )
}

/**
 * The when has no else branch. Adding a constant to the response enum therefore fails compilation
 * here until it is mapped.
 */
internal fun Gender.toGender() = when (this) {
    Gender.MALE -> Profile.Gender.MALE
    Gender.FEMALE -> Profile.Gender.FEMALE
    Gender.OTHER -> Profile.Gender.OTHER
}

internal fun Location.toLocation() = com.jalsalix.profile.Location(
    code = code,
    country = country,
    locality = locality,
    province = province,
    zone = zone,
)

internal fun Name.toName() = com.jalsalix.profile.Name(
    kana = kana?.toComponent(),
    latin = latin?.toComponent(),
    phonetic = phonetic?.toComponent(),
)

internal fun Name.Components.toComponent() = com.jalsalix.profile.Name.Components(
    familyName = family,
    givenName = given,
    middleName = middle,
)

/**
 * Height and weight are copied with no unit conversion, so the response values must already be in
 * centimeters and kilograms.
 */
internal fun Measurements.toMeasurements() = com.jalsalix.profile.Measurements(
    bottomSize = bottomSize?.toClothingSize(),
    topSize = topSize?.toClothingSize(),
    shoeSize = shoeSize,
    heightInCentimeters = height,
    weightInKilograms = weight,
)

/**
 * This is a one-to-one mapping that relies on the exhaustive when, like the other enum converters
 * in this file.
 */
internal fun Measurements.Size.toClothingSize() = when (this) {
    Measurements.Size.XS -> com.jalsalix.profile.Measurements.ClothingSize.XS
    Measurements.Size.S -> com.jalsalix.profile.Measurements.ClothingSize.S
    Measurements.Size.M -> com.jalsalix.profile.Measurements.ClothingSize.M
    Measurements.Size.L -> com.jalsalix.profile.Measurements.ClothingSize.L
    Measurements.Size.XL -> com.jalsalix.profile.Measurements.ClothingSize.XL
    Measurements.Size.XXL -> com.jalsalix.profile.Measurements.ClothingSize.XXL
    Measurements.Size.XXXL -> com.jalsalix.profile.Measurements.ClothingSize.XXXL
}

/**
 * The receiver supplies the shopping and unit fields. The notifications and marketing arguments
 * come from top-level response fields that toProfile passes in. Each notification channel converts
 * independently, so a missing push group leaves only pushNotifications null.
 */
internal fun Preferences.toPreferences(notifications: Notifications?, marketing: Marketing?): com.jalsalix.profile.Preferences {
    return com.jalsalix.profile.Preferences(
        secondaryShoppingPreference = secondaryShoppingPreference?.toSecondaryShoppingPreference(),
        shoppingGender = shoppingGender?.toShoppingGender(),
        distanceUnit = distanceUnit?.toMeasurementUnit(),
        heightUnit = heightUnit?.toMeasurementUnit(),
        weightUnit = weightUnit?.toMeasurementUnit(),
        emailNotifications = notifications?.email?.toNotification(),
        pushNotifications = notifications?.push?.toNotification(),
        smsNotifications = notifications?.sms?.toNotification(),
        marketing = marketing?.toMarketing(),
    )
}

// Values without a counterpart in the public model are dropped
@Suppress("DuplicatedCode")
internal fun List<Preferences.SecondaryShoppingPreference>.toSecondaryShoppingPreference() =
    mapNotNull { preference ->
        when (preference) {
            // Order is kept and unmapped entries are removed. For example, MENS, an unmapped value
            // and GIRLS produce [MENS, GIRLS]. An empty list gives an empty list, not null.
            Preferences.SecondaryShoppingPreference.MENS -> com.jalsalix.profile.Preferences.SecondaryShoppingPreference.MENS
            Preferences.SecondaryShoppingPreference.WOMENS -> com.jalsalix.profile.Preferences.SecondaryShoppingPreference.WOMENS
            Preferences.SecondaryShoppingPreference.BOYS -> com.jalsalix.profile.Preferences.SecondaryShoppingPreference.BOYS
            Preferences.SecondaryShoppingPreference.GIRLS -> com.jalsalix.profile.Preferences.SecondaryShoppingPreference.GIRLS
            else -> null
        }
    }

@Suppress("DuplicatedCode")
internal fun Preferences.ShoppingGender.toShoppingGender() = when (this) {
    Preferences.ShoppingGender.MENS -> com.jalsalix.profile.Preferences.ShoppingGender.MENS
    Preferences.ShoppingGender.WOMENS -> com.jalsalix.profile.Preferences.ShoppingGender.WOMENS
}

@Suppress("DuplicatedCode")
internal fun Preferences.Unit.toMeasurementUnit() = when (this) {
    Preferences.Unit.IMPERIAL -> com.jalsalix.profile.Preferences.MeasurementUnit.IMPERIAL
    Preferences.Unit.METRIC -> com.jalsalix.profile.Preferences.MeasurementUnit.METRIC
}

/**
 * Each flag comes from the enabled field of its own group and is null when that group is absent.
 * hoursBefore supplies both a flag and its value. Response names differ in places: friendsRequests
 * feeds isFriendRequestsEnabled, and orderEvent feeds isOrderedEventEnabled.
 */
internal fun NotificationGroup.toNotification() = com.jalsalix.profile.Preferences.Notifications(
    isCheersInvitesEnabled = cheersInvites?.enabled,
    isFriendsActivityEnabled = friendsActivity?.enabled,
    isFriendRequestsEnabled = friendsRequests?.enabled,
    isHoursBeforeEnabled = hoursBefore?.enabled,
    hoursBefore = hoursBefore?.value,
    isNewCardEnabled = newCard?.enabled,
    isNewConnectionsEnabled = newConnections?.enabled,
    isNikeNewsEnabled = nikeNews?.enabled,
    isNotificationsEnabled = notifications?.enabled,
    isOneDayBeforeEnabled = oneDayBefore?.enabled,
    isOneWeekBeforeEnabled = oneWeekBefore?.enabled,
    isOrderedEventEnabled = orderEvent?.enabled,
    isTestNotificationsEnabled = testNotifications?.enabled,
)

/**
 * Only the acceptance flags are used here; the dataShares part of the same response object is read
 * by privacy instead.
 */
internal fun Marketing.toMarketing() = com.jalsalix.profile.Preferences.Marketing(
    isEmailMarketingAccepted = email,
    isSMSMarketingAccepted = sms
)

/**
 * Every nested section is always created, so callers get a non-null structure whose flags are null
 * when the source is missing. anonymousAcceptance is the value that maps to
 * isHeightAndWeightUsageAllowed.
 */
internal fun privacy(
    health: HealthData?,
    leaderboardAccess: Boolean?,
    social: Social?,
    marketing: Marketing?
) = Privacy(
    healthData = Privacy.HealthData(
        isHeightAndWeightUsageAllowed = health?.anonymousAcceptance,
        isBasicUsageAllowed = health?.basicAcceptance,
        isEnhancedUsageAllowed = health?.enhancedAcceptance,
    ),
    leaderboardData = Privacy.LeaderboardData(
        isAccessAllowed = leaderboardAccess,
    ),
    marketingData = Privacy.MarketingData(
        isNBASharingAllowed = marketing?.dataShares?.nba,
        isThirdPartySharingAllowed = marketing?.dataShares?.thirdParty
    ),
    socialData = Privacy.SocialData(
        isTaggingAllowed = social?.allowTagging,
        locationVisibility = social?.locationVisibility?.toLocationVisibility(),
        socialVisibility = social?.socialVisibility?.toSocialVisibility(),
    )
)

/**
 * PUBLIC is narrowed to SOCIAL for location visibility. toSocialVisibility keeps PUBLIC as PUBLIC,
 * so the same response value can give different levels in the two places.
 */
internal fun Social.Visibility.toLocationVisibility() = when (this) {
    Social.Visibility.PRIVATE -> Privacy.LocationVisibility.PRIVATE
    Social.Visibility.SOCIAL -> Privacy.LocationVisibility.SOCIAL
    Social.Visibility.PUBLIC -> Privacy.LocationVisibility.SOCIAL
}

internal fun Social.Visibility.toSocialVisibility() = when (this) {
    Social.Visibility.PRIVATE -> Privacy.SocialVisibility.PRIVATE
    Social.Visibility.SOCIAL -> Privacy.SocialVisibility.SOCIAL
    Social.Visibility.PUBLIC -> Privacy.SocialVisibility.PUBLIC
}

/**
 * A missing timestamp gives null. Otherwise the value goes straight into a Date constructor with
 * no scaling.
 */
internal fun Registration.toRegistration() = timestamp?.let(::Date)

/**
 * This is exhaustive with no default branch, so every response user type must have a public
 * counterpart.
 */
internal fun UserType.toUserType() = when (this) {
    UserType.SWOOSH -> Profile.UserType.SWOOSH
    UserType.MEMBER -> Profile.UserType.MEMBER
}
