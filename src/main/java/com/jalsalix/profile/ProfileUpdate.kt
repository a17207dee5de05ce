/*
 * Collects profile changes into a ProfileUpdate through a chainable Builder. Each setter wraps its
 * argument in the matching ProfileFieldUpdate subtype, which the star import makes available
 * without qualification, and appends it to one private list. Because apply returns the receiver,
 * calls can be chained in any order, and build then hands a copy of that list to the data class. A
 * ProfileUpdate therefore holds only the changes requested, in the order they were requested.
 * Fields never set are absent, not cleared. Nothing here validates ranges, merges values or
 * removes duplicates, so setMeasurementsHeightInCentimeters(0) or a negative weight is stored
 * exactly as given.
 */
package com.jalsalix.profile

import com.jalsalix.profile.ProfileFieldUpdate.*
import java.util.Date

/**
 * Model object representing a profile update.
 */
data class ProfileUpdate(val fields: List<ProfileFieldUpdate>) {
    /**
     * Builder class for profile updates.
     */
    class Builder() {
        /**
         * Every setter writes this list and only build reads it. It starts empty, so a Builder
         * with no setter calls builds a ProfileUpdate with zero fields. Entries are only appended,
         * never replaced or removed: setHometown("X") then setHometown("Y") leaves two Hometown
         * entries, X before Y. There is no reset, so create a new Builder to start over. After
         * build, setters keep adding here, but no ProfileUpdate already built changes, because
         * build received a copy. That copy is shallow, and the builder copies no argument itself,
         * such as the mutable Date given to setDateOfBirth.
         */
        private val fields = mutableListOf<ProfileFieldUpdate>()

        /**
         * Build the profile update from a copy of the fields set so far.
         */
        fun build() = ProfileUpdate(fields.toList())

        /**
         * Sets the contact email address.
         */
        fun setContactEmailAddress(email: String) = apply { fields.add(ContactEmailAddress(email)) }

        /**
         * Sets the date of birth.
         */
        fun setDateOfBirth(dob: Date) = apply { fields.add(DateOfBirth(dob)) }

        /**
         * Sets the consumer gender.
         */
        fun setGender(gender: Profile.Gender) = apply { fields.add(Gender(gender)) }

        /**
         * Sets the hometown.
         */
        fun setHometown(hometown: String) = apply { fields.add(Hometown(hometown)) }

        /**
         * Sets the language.
         */
        fun setLanguage(language: String) = apply {
            // Language resolves to the nested ProfileFieldUpdate type through the star import. An
            // explicit import of another type named Language would take precedence in Kotlin and
            // silently change what this line builds.
            fields.add(Language(language))
        }

        /**
         * Sets the location country code.
         */
        fun setLocationCode(locationCode: String) = apply { fields.add(LocationCode(locationCode)) }

        /**
         * Sets the location country.
         */
        fun setLocationCountry(country: String) = apply {
            // The country text is independent of the code set by setLocationCode. The builder does
            // not check that they agree or that both are present, so an update may carry one
            // without the other.
            fields.add(LocationCountry(country))
        }

        /**
         * Sets the location locality.
         */
        fun setLocationLocality(locality: String) = apply { fields.add(LocationLocality(locality)) }

        /**
         * Sets the location province.
         */
        fun setLocationProvince(province: String) = apply { fields.add(LocationProvince(province)) }

        /**
         * Sets the location zone.
         */
        fun setLocationZone(zone: String) = apply { fields.add(LocationZone(zone)) }

        /**
         * Sets the consumer bottom clothing size.
         */
        fun setMeasurementsBottomSize(clothingSize: Measurements.ClothingSize) = apply {
            // Top and bottom sizes share the Measurements.ClothingSize type and differ only in
            // their wrapper. Swapping these two setters still compiles but changes the other
            // field, so the wrapper alone decides which field is targeted.
            fields.add(MeasurementsBottomSize(clothingSize))
        }

        /**
         * Sets the consumer top clothing size.
         */
        fun setMeasurementsTopSize(clothingSize: Measurements.ClothingSize) = apply {
            fields.add(MeasurementsTopSize(clothingSize))
        }

        /**
         * Sets the consumer shoe size.
         */
        fun setMeasurementsShoeSize(shoeSize: String) = apply { fields.add(MeasurementsShoeSize(shoeSize)) }

        /**
         * Sets the consumer height in centimeters.
         */
        fun setMeasurementsHeightInCentimeters(height: Int) = apply { fields.add(MeasurementsHeightInCentimeters(height)) }

        /**
         * Sets the consumer weight in kilograms.
         */
        fun setMeasurementsWeightInKilograms(weight: Int) = apply { fields.add(MeasurementsWeightInKilograms(weight)) }

        /**
         * Sets the consumer motto.
         */
        fun setMotto(motto: String) = apply { fields.add(Motto(motto)) }

        /**
         * Sets the consumer kana name.
         */
        fun setNameKana(kana: Name.Components) = apply { fields.add(NameKana(kana)) }

        /**
         * Sets the consumer latin name.
         */
        fun setNameLatin(latin: Name.Components) = apply { fields.add(NameLatin(latin)) }

        /**
         * Sets the consumer phonetic name.
         */
        fun setNamePhonetic(phonetic: Name.Components) = apply { fields.add(NamePhonetic(phonetic)) }

        /**
         * Sets the [SecondaryShoppingPreference]s.
         */
        fun setPreferencesSecondaryShoppingPreference(secondaryShoppingPreference: List<Preferences.SecondaryShoppingPreference>) = apply {
            // The caller's list goes to the wrapper as is. Build's toList copies only the outer
            // list of updates, not this inner list. An empty list is still recorded as an entry,
            // which is different from never calling this setter, where no entry exists at all.
            fields.add(PreferencesSecondaryShoppingPreferences(secondaryShoppingPreference))
        }

        /**
         * Sets the [ShoppingGender].
         */
        fun setPreferencesShoppingGender(shoppingGender: Preferences.ShoppingGender) = apply {
            // Preferences.ShoppingGender is a different type from the Profile.Gender taken by
            // setGender, so the compiler rejects passing one where the other is expected.
            fields.add(PreferencesShoppingGender(shoppingGender))
        }

        /**
         * Sets the distance [MeasurementUnit].
         */
        fun setPreferencesDistanceUnit(measurementUnitDistance: Preferences.MeasurementUnit) = apply {
            // The distance, height and weight unit setters all take Preferences.MeasurementUnit.
            // Each records only its own entry, so setting the distance unit leaves the height and
            // weight units untouched.
            fields.add(PreferencesDistanceUnit(measurementUnitDistance))
        }

        /**
         * Sets the height [MeasurementUnit].
         */
        fun setPreferencesHeightUnit(measurementUnitHeight: Preferences.MeasurementUnit) = apply {
            // No conversion happens here. The Int given to setMeasurementsHeightInCentimeters is
            // stored unchanged whatever height unit is chosen, and the same holds for weight.
            fields.add(PreferencesHeightUnit(measurementUnitHeight))
        }

        /**
         * Sets the weight [MeasurementUnit].
         */
        fun setPreferencesWeightUnit(measurementUnitWeight: Preferences.MeasurementUnit) = apply {
            fields.add(PreferencesWeightUnit(measurementUnitWeight))
        }

        /**
         * Sets the IsCheersInvitesEnabled option.
         */
        fun setPreferencesEmailNotificationsIsCheersInvitesEnabled(preferencesOption: Boolean) =
            apply {
                // The email notification toggles start here. The SMS and push blocks below mirror
                // them with their own wrapper types, so each call records only its own channel's
                // entry. The boolean is kept as passed, so an explicit false becomes an entry
                // rather than being dropped.
                fields.add(PreferencesEmailNotificationsIsCheersInvitesEnabled(preferencesOption))
            }

        /**
         * Sets the FriendsActivity option.
         */
        fun setPreferencesEmailNotificationsIsFriendsActivityEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesEmailNotificationsIsFriendsActivityEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the FriendsRequests option.
         */
        fun setPreferencesEmailNotificationsIsFriendsRequestsEnabled(preferencesOption: Boolean) =
            apply {
                // The email wrapper is spelled FriendsRequests, while the SMS and push wrappers
                // use FriendRequests. Search for both spellings when changing this option across
                // channels.
                fields.add(
                    PreferencesEmailNotificationsIsFriendsRequestsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the hours before option.
         */
        fun setPreferencesEmailNotificationsHoursBefore(
            isEnabled: Boolean,
            hours: Double?
        ) = apply {
            // Hours is nullable and stored together with the flag. No pairing is enforced, so
            // (true, null), (false, 3.0) and fractional or negative hours are all accepted. For
            // example, (true, 1.5) becomes PreferencesEmailNotificationsHoursBefore(true, 1.5).
            fields.add(
                PreferencesEmailNotificationsHoursBefore(
                    isEnabled,
                    hours
                )
            )
        }

        /**
         * Sets the IsNewCardEnabled option.
         */
        fun setPreferencesEmailNotificationsIsNewCardEnabled(preferencesOption: Boolean) =
            apply {
                // A second call adds a second entry. Calling with true and then with false leaves
                // both entries in the list, true first.
                fields.add(PreferencesEmailNotificationsIsNewCardEnabled(preferencesOption))
            }

        /**
         * Sets the IsNewConnectionsEnabled option.
         */
        fun setPreferencesEmailNotificationsIsNewConnectionsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesEmailNotificationsIsNewConnectionsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsNikeNewsEnabled option.
         */
        fun setPreferencesEmailNotificationsIsNikeNewsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesEmailNotificationsIsNikeNewsEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneDayBeforeEnabled option.
         */
        fun setPreferencesEmailNotificationsIsOneDayBeforeEnabled(preferencesOption: Boolean) =
            apply {
                // The one-day toggle, and the one-week toggle below it, are separate from the
                // hours-before entry. Setting them neither changes nor implies any hours value.
                fields.add(PreferencesEmailNotificationsIsOneDayBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneWeekBeforeEnabled option.
         */
        fun setPreferencesEmailNotificationsIsOneWeekBeforeEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesEmailNotificationsIsOneWeekBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOrderedEventEnabled option.
         */
        fun setPreferencesEmailNotificationsIsOrderedEventEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesEmailNotificationsIsOrderedEventEnabled(preferencesOption))
            }

        /**
         * Sets the IsTestNotificationsEnabled option.
         */
        fun setPreferencesEmailNotificationsIsTestNotificationsEnabled(preferencesOption: Boolean) =
            apply {
                // This is the last email notification toggle. Email marketing consent, set next,
                // uses a marketing wrapper instead of an email notifications one.
                fields.add(
                    PreferencesEmailNotificationsIsTestNotificationsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsEmailMarketingAccepted option.
         */
        fun setPreferencesMarketingIsEmailMarketingAccepted(preferencesOption: Boolean) = apply {
            // Marketing consent is a separate entry from the notification toggles. Turning email
            // notifications off records no change to this acceptance, and setting this records no
            // change to the notification toggles.
            fields.add(PreferencesMarketingIsEmailMarketingAccepted(preferencesOption))
        }

        /**
         * Sets the IsCheersInvitesEnabled option.
         */
        fun setPreferencesSmsNotificationsIsCheersInvitesEnabled(preferencesOption: Boolean) =
            apply {
                // The SMS block covers the same options as email, each routed to a
                // PreferencesSmsNotifications wrapper. If an email setter is copied here without
                // renaming its wrapper, the call still compiles but updates the email field
                // instead.
                fields.add(PreferencesSmsNotificationsIsCheersInvitesEnabled(preferencesOption))
            }

        /**
         * Sets the IsFriendsActivityEnabled option.
         */
        fun setPreferencesSmsNotificationsIsFriendsActivityEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesSmsNotificationsIsFriendsActivityEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsFriendRequestsEnabled option.
         */
        fun setPreferencesSmsNotificationsIsFriendRequestsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesSmsNotificationsIsFriendRequestsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the hours before option.
         */
        fun setPreferencesSmsNotificationsHoursBefore(
            isEnabled: Boolean,
            hours: Double?
        ) = apply {
            // The same pairing rules as the email hours-before setter apply here. The resulting
            // entry affects only the SMS channel.
            fields.add(
                PreferencesSmsNotificationsHoursBefore(
                    isEnabled,
                    hours
                )
            )
        }

        /**
         * Sets the IsNewCardEnabled option.
         */
        fun setPreferencesSmsNotificationsIsNewCardEnabled(preferencesOption: Boolean) = apply {
            fields.add(PreferencesSmsNotificationsIsNewCardEnabled(preferencesOption))
        }

        /**
         * Sets the IsNewConnectionsEnabled option.
         */
        fun setPreferencesSmsNotificationsIsNewConnectionsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesSmsNotificationsIsNewConnectionsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsNikeNewsEnabled option.
         */
        fun setPreferencesSmsNotificationsIsNikeNewsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesSmsNotificationsIsNikeNewsEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneDayBeforeEnabled option.
         */
        fun setPreferencesSmsNotificationsIsOneDayBeforeEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesSmsNotificationsIsOneDayBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneWeekBeforeEnabled option.
         */
        fun setPreferencesSmsNotificationsIsOneWeekBeforeEnabled(preferencesOption: Boolean) =
            apply {
                // The one-week SMS toggle is independent of the one-day toggle above it. Setting
                // both to true records two entries and does not set any hours value.
                fields.add(PreferencesSmsNotificationsIsOneWeekBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOrderedEventEnabled option.
         */
        fun setPreferencesSmsNotificationsIsOrderedEventEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesSmsNotificationsIsOrderedEventEnabled(preferencesOption))
            }

        /**
         * Sets the IsTestNotificationsEnabled option.
         */
        fun setPreferencesSmsNotificationsIsTestNotificationsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesSmsNotificationsIsTestNotificationsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsCheersInvitesEnabled option.
         */
        fun setPreferencesPushNotificationsIsCheersInvitesEnabled(preferencesOption: Boolean) =
            apply {
                // The push block mirrors SMS, but its setters appear in a different order: friend
                // requests and an overall notifications switch come after test notifications.
                // Source order has no effect, because entries follow call order.
                fields.add(PreferencesPushNotificationsIsCheersInvitesEnabled(preferencesOption))
            }

        /**
         * Sets the IsFriendsActivityEnabled option.
         */
        fun setPreferencesPushNotificationsIsFriendsActivityEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesPushNotificationsIsFriendsActivityEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the hours before option.
         */
        fun setPreferencesPushNotificationsHoursBefore(
            isEnabled: Boolean,
            hours: Double?
        ) = apply {
            // Calling this with (false, null) is valid and records an entry. That is different
            // from never calling the setter, which leaves no push hours-before entry in the
            // update.
            fields.add(
                PreferencesPushNotificationsHoursBefore(
                    isEnabled,
                    hours
                )
            )
        }

        /**
         * Sets the IsNewCardEnabled option.
         */
        fun setPreferencesPushNotificationsIsNewCardEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesPushNotificationsIsNewCardEnabled(preferencesOption))
            }

        /**
         * Sets the IsNewConnectionsEnabled option.
         */
        fun setPreferencesPushNotificationsIsNewConnectionsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesPushNotificationsIsNewConnectionsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsNikeNewsEnabled option.
         */
        fun setPreferencesPushNotificationsIsNikeNewsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesPushNotificationsIsNikeNewsEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneDayBeforeEnabled option.
         */
        fun setPreferencesPushNotificationsIsOneDayBeforeEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesPushNotificationsIsOneDayBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOneWeekBeforeEnabled option.
         */
        fun setPreferencesPushNotificationsIsOneWeekBeforeEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesPushNotificationsIsOneWeekBeforeEnabled(preferencesOption))
            }

        /**
         * Sets the IsOrderedEventEnabled option.
         */
        fun setPreferencesPushNotificationsIsOrderedEventEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(PreferencesPushNotificationsIsOrderedEventEnabled(preferencesOption))
            }

        /**
         * Sets the IsTestNotificationsEnabled option.
         */
        fun setPreferencesPushNotificationsIsTestNotificationsEnabled(preferencesOption: Boolean) =
            apply {
                // The test-notifications push toggle is stored as its own entry. It does not
                // affect the email or SMS test toggles, which have separate wrappers.
                fields.add(
                    PreferencesPushNotificationsIsTestNotificationsEnabled(
                        preferencesOption
                    )
                )
            }

        /**
         * Sets the IsFriendRequestsEnabled option.
         */
        fun setPreferencesPushNotificationsIsFriendRequestsEnabled(preferencesOption: Boolean) =
            apply {
                fields.add(
                    PreferencesPushNotificationsIsFriendRequestsEnabled(
                        preferencesOption
                    )
                )
            }


        /**
         * Sets the IsNotificationsEnabled option.
         */
        fun setPreferencesPushNotificationsIsNotificationsEnabled(preferencesOption: Boolean) =
            apply {
                // The overall push switch is recorded as its own entry. The builder does not turn
                // the individual push toggles on or off with it, so false here plus true for one
                // toggle leaves both entries as given.
                fields.add(PreferencesPushNotificationsIsNotificationsEnabled(preferencesOption))
            }

        /**
         * Sets the IsSMSMarketingAccepted option.
         */
        fun setPreferencesMarketingIsSMSMarketingAccepted(preferencesOption: Boolean) = apply {
            // SMS marketing consent sits after the push block in the source. Only the caller's
            // sequence of calls determines where it lands in the list.
            fields.add(PreferencesMarketingIsSMSMarketingAccepted(preferencesOption))
        }

        /**
         * Sets the isHeightAndWeightUsageAllowed value.
         */
        fun setPrivacyHealthDataIsHeightAndWeightUsageAllowed(privacyHealthData: Boolean) = apply {
            // The height-and-weight, basic and enhanced health data flags are separate booleans.
            // The builder does not make one imply another, so enhanced true with basic false is
            // recorded exactly as passed.
            fields.add(PrivacyHealthDataIsHeightAndWeightUsageAllowed(privacyHealthData))
        }

        /**
         * Sets the isBasicUsageAllowed value.
         */
        fun setPrivacyHealthDataIsBasicUsageAllowed(privacyHealthData: Boolean) = apply {
            fields.add(PrivacyHealthDataIsBasicUsageAllowed(privacyHealthData))
        }

        /**
         * Sets the isEnhancedUsageAllowed value.
         */
        fun setPrivacyHealthDataIsEnhancedUsageAllowed(privacyHealthData: Boolean) = apply {
            fields.add(PrivacyHealthDataIsEnhancedUsageAllowed(privacyHealthData))
        }

        /**
         * Sets the isNBASharingAllowed value.
         */
        fun setPrivacyMarketingDataIsNBASharingAllowed(privacyNBA: Boolean) = apply {
            fields.add(PrivacyMarketingDataIsNBASharingAllowed(privacyNBA))
        }

        /**
         * Sets the isThirdPartySharingAllowed value.
         */
        fun setPrivacyMarketingDataIsThirdPartySharingAllowed(privacyMarketing: Boolean) = apply {
            // Third-party sharing is a separate entry from the sharing flag set just above.
            // Setting one does not record anything for the other.
            fields.add(PrivacyMarketingDataIsThirdPartySharingAllowed(privacyMarketing))
        }

        /**
         * Sets the isTaggingAllowed value.
         */
        fun setPrivacySocialDataIsTaggingAllowed(privacySocialTagging: Boolean) = apply {
            fields.add(PrivacySocialDataIsTaggingAllowed(privacySocialTagging))
        }

        /**
         * Sets the LocationVisibility value.
         */
        fun setPrivacySocialDataLocationVisibility(locationVisibility: Privacy.LocationVisibility) =
            apply {
                // LocationVisibility and SocialVisibility are distinct Privacy types, so each of
                // these two setters accepts only its own value.
                fields.add(PrivacySocialDataLocationVisibility(locationVisibility))
            }

        /**
         * Sets the SocialVisibility option.
         */
        fun setPrivacySocialDataSocialVisibility(socialVisibility: Privacy.SocialVisibility) =
            apply {
                fields.add(PrivacySocialDataSocialVisibility(socialVisibility))
            }

        /**
         * Sets the isAccessAllowed value.
         */
        fun setPrivacyLeaderboardDataIsAccessAllowed(privacyLeaderboard: Boolean) = apply {
            // The leaderboard access flag is recorded like the other privacy booleans. The screen
            // name setter below simply appends a ScreenName entry like every other setter. Whether
            // that creates or replaces a name is not decided in this builder.
            fields.add(PrivacyLeaderboardDataIsAccessAllowed(privacyLeaderboard))
        }

        /**
         * Sets (or updates) the user's screen name.
         */
        fun setScreenName(screenName: String) = apply { fields.add(ScreenName(screenName)) }
    }
}
