/*
 * Defines the profile operations the module exposes. Cache queries and clearCache are synchronous;
 * the network-backed reads and edits suspend and return the updated Profile.
 */
package com.jalsalix.profile.implementation.internal

import android.net.Uri
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.ProfileUpdate
import kotlinx.coroutines.flow.Flow
import java.util.Date

internal interface ProfileRepository {
    fun isProfileCached(): Boolean
    /**
     * Null when no cached profile is held in memory.
     */
    fun profileCacheDate(): Date?
    /**
     * Emits only non-null profiles.
     */
    fun observeProfile(): Flow<Profile>
    suspend fun getProfile(): Profile
    suspend fun updateProfile(profileUpdate: ProfileUpdate): Profile
    suspend fun deleteProfile(profileDelete: ProfileDelete): Profile
    suspend fun updateAvatar(imageUri: Uri): Profile
    suspend fun deleteAvatar(): Profile
    fun clearCache()
}
