package com.jalsalix.profile

import java.util.Date

/**
 * Contains information about the user
 */
data class Profile(
    val upmID: String,
    val nuID: String?,
    val contact: Contact?,
    val avatar: Avatar? = null,
    val dateOfBirth: Dob? = null,
    val gender: Gender? = null,
    val hometown: String? = null,
    val isTrainer: Boolean? = null,
    val language: String? = null,
    val location: Location? = null,
    val measurements: Measurements? = null,
    val motto: String? = null,
    val name: Name? = null,
    val preferences: Preferences? = null,
    val privacy: Privacy? = null,
    val registrationDate: Date? = null,
    val screenName: String? = null,
    val userType: UserType? = null
) {
    /**
     * Represents the kind of user this profile belongs to
     */
    enum class UserType {
        /**
         * Declaration order fixes each ordinal and compareTo ranking, so reordering changes both.
         */
        MEMBER, SWOOSH
    }

    /**
     * Represents a user's gender
     */
    enum class Gender {
        /**
         * Moving a constant here shifts the ordinal of every constant after it.
         */
        MALE, FEMALE, OTHER
    }
}
