/*
 * Implements ProfileProvider as a thin logging layer over a ProfileRepository: each operation
 * writes a Timber debug line and then delegates to the repository, returning its result unchanged.
 */
package com.jalsalix.profile.implementation

import android.net.Uri
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.ProfileUpdate
import com.jalsalix.profile.implementation.internal.ProfileRepository
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

internal class ProfileProviderImpl(initialProfile: Profile, private val profileRepository: ProfileRepository) :
    ProfileProvider {

    /**
     * Set from the profile passed in at construction and never reassigned here, so profile keeps
     * that snapshot even after update or delete calls return newer profiles.
     */
    private var internalProfile: Profile = initialProfile
    override val profile
        get() = internalProfile

    override fun observeProfile(): Flow<Profile> {
        Timber.d("observeProfile")
        // Changes after construction are visible through this repository flow, not through the
        // profile property.
        return profileRepository.observeProfile()
    }

    override suspend fun updateProfile(profileUpdate: ProfileUpdate): Profile {
        Timber.d("updateProfile: profileUpdate=$profileUpdate")
        return profileRepository.updateProfile(profileUpdate)
    }

    override suspend fun deleteProfile(profileDelete: ProfileDelete): Profile {
        Timber.d("deleteProfile: profileDelete=$profileDelete")
        return profileRepository.deleteProfile(profileDelete)
    }

    override suspend fun updateAvatar(imageUri: Uri): Profile {
        Timber.d("updateAvatar: imageUri=$imageUri")
        return profileRepository.updateAvatar(imageUri)
    }

    override suspend fun deleteAvatar(): Profile {
        Timber.d("deleteAvatar")
        return profileRepository.deleteAvatar()
    }
}
