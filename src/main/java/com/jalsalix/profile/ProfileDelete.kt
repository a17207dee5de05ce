package com.jalsalix.profile

/**
 * Equality compares the field list in order and counts duplicates, so two requests naming the same
 * fields in a different call order are not equal.
 */
data class ProfileDelete(
    val fields: List<ProfileFieldDelete>
) {

    /**
     * Builds a request to delete fields of a profile
     */
    class Builder {
        /**
         * Holds fields in call order and never removes duplicates; one builder may collect any
         * number of fields, including none.
         */
        private val fields = mutableListOf<ProfileFieldDelete>()

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteHometown(): Builder {
            // Like every delete method below, this only appends one entry and returns the same
            // builder. Calls therefore chain, and calling one method twice lists that field twice.
            fields.add(ProfileFieldDelete.Hometown)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMeasurementsBottomSize(): Builder {
            // Bottom size, top size, height, weight and shoe size are separate entries; no single
            // method here deletes all measurements at once.
            fields.add(ProfileFieldDelete.MeasurementsBottomSize)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMeasurementsTopSize(): Builder {
            fields.add(ProfileFieldDelete.MeasurementsTopSize)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMeasurementsHeightInCentimeters(): Builder {
            fields.add(ProfileFieldDelete.MeasurementsHeightInCentimeters)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMotto(): Builder {
            fields.add(ProfileFieldDelete.Motto)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsCheersInvitesEnabled(): Builder {
            // Email, push and sms each have their own field entries, so deleting a field for one
            // channel adds nothing for the other two.
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsCheersInvitesEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsFriendsActivityEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsActivityEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsFriendsRequestsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsFriendsRequestsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsHoursBefore(): Builder {
            // HoursBefore is an entry of its own, separate from OneDayBefore and OneWeekBefore, so
            // deleting it leaves those two in place.
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsHoursBefore)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsNewCardEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsNewCardEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsNewConnectionsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsNewConnectionsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsNikeNewsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsNikeNewsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsOneDayBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsOneDayBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsOneWeekBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsOneWeekBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsOrderedEventEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsOrderedEventEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesEmailNotificationsIsTestNotificationsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesEmailNotificationsIsTestNotificationsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsCheersInvitesEnabled(): Builder {
            // The push methods cover the same eleven entries as email, plus IsNotificationsEnabled
            // further down.
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsCheersInvitesEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsFriendsActivityEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsFriendsActivityEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsFriendsRequestsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsFriendsRequestsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsHoursBefore(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsHoursBefore)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsNewCardEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsNewCardEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsNewConnectionsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsNewConnectionsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsNikeNewsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsNikeNewsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsNotificationsEnabled(): Builder {
            // Push is the only channel with an IsNotificationsEnabled entry; the email and sms
            // groups have no matching delete method.
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsNotificationsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsOneDayBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsOneDayBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsOneWeekBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsOneWeekBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsOrderedEventEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsOrderedEventEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesPushNotificationsIsTestNotificationsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesPushNotificationsIsTestNotificationsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsCheersInvitesEnabled(): Builder {
            // The sms group also has eleven entries, but its friends activity entry is declared at
            // the end of the builder.
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsCheersInvitesEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsFriendsRequestsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsRequestsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsHoursBefore(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsHoursBefore)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsNewCardEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsNewCardEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsNewConnectionsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsNewConnectionsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsNikeNewsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsNikeNewsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsOneDayBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsOneDayBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsOneWeekBeforeEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsOneWeekBeforeEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsOrderedEventEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsOrderedEventEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsTestNotificationsEnabled(): Builder {
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsTestNotificationsEnabled)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePrivacyHealthDataIsHeightAndWeightUsageAllowed(): Builder {
            // The three health data privacy entries are independent; deleting one adds nothing for
            // the other two.
            fields.add(ProfileFieldDelete.PrivacyHealthDataIsHeightAndWeightUsageAllowed)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePrivacyHealthDataIsBasicUsageAllowed(): Builder {
            fields.add(ProfileFieldDelete.PrivacyHealthDataIsBasicUsageAllowed)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePrivacyHealthDataIsEnhancedUsageAllowed(): Builder {
            fields.add(ProfileFieldDelete.PrivacyHealthDataIsEnhancedUsageAllowed)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMeasurementsWeightInKilograms(): Builder {
            // Weight and shoe size are declared apart from the other measurement methods but add
            // to the same list in the same way.
            fields.add(ProfileFieldDelete.MeasurementsWeightInKilograms)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deleteMeasurementsShoeSize(): Builder {
            fields.add(ProfileFieldDelete.MeasurementsShoeSize)
            return this
        }

        /**
         * Sets which field should be deleted from a profile
         */
        fun deletePreferencesSmsNotificationsIsFriendsActivityEnabled(): Builder {
            // This sms entry sits apart from the other sms methods. Method order has no effect,
            // since the list follows call order only.
            fields.add(ProfileFieldDelete.PreferencesSmsNotificationsIsFriendsActivityEnabled)
            return this
        }

        /**
         * Returns a request to delete fields of a profile
         */
        fun build(): ProfileDelete {
            // The request keeps a copy of this builder's list, so delete calls made on the same
            // builder after build() leave requests already built unchanged. A builder with no
            // calls yields a request with an empty list, and nothing here rejects it.
            return ProfileDelete(fields.toList())
        }
    }
}
