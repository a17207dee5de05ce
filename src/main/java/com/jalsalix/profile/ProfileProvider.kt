/*
 * Gives the current profile as a snapshot and as a Flow of changes. Its suspending calls change
 * the avatar or profile and return the resulting Profile, or fail with ProfileException or
 * IOException.
 */
package com.jalsalix.profile

import android.net.Uri
import java.io.IOException
import kotlinx.coroutines.flow.Flow

interface ProfileProvider {

    val profile: Profile

    fun observeProfile(): Flow<Profile>

    @Throws(ProfileException::class, IOException::class)
    suspend fun deleteAvatar(): Profile

    @Throws(ProfileException::class, IOException::class)
    suspend fun updateProfile(profileUpdate: ProfileUpdate): Profile

    @Throws(ProfileException::class, IOException::class)
    suspend fun updateAvatar(imageUri: Uri): Profile

    @Throws(ProfileException::class, IOException::class)
    suspend fun deleteProfile(profileDelete: ProfileDelete): Profile
}
