/*
 * Wraps a ProfileProvider that is rebuilt when the signed-in user changes, and forwards every
 * ProfileProvider call to the current target. recycle builds a new ProfileManager and provider
 * when an access token exists and nothing valid is loaded, and clears everything when the token is
 * null or empty. Reading target or manager first runs validate, which drops the loaded state when
 * its upmID differs from the auth provider's. So recycle must have succeeded for the current user
 * before profile calls work.
 */
package com.jalsalix.profile.implementation

import android.net.Uri
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.ProfileUpdate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class RecyclableProfileProvider(
    private val config: ProfileManager.Configuration
) : ProfileProvider {

    private var _manager: ProfileManager? = null

    private var _target: ProfileProvider? = null

    private val target: ProfileProvider
        get() {
            // With no loaded profile, validate clears the state and the error call below throws
            // IllegalStateException.
            validate()
            return _target
                ?: error("User logged-out or no profile loaded")
        }

    val manager: ProfileManager?
        get() {
            validate()
            return _manager
        }

    /**
     * Reading manager runs validate, so this is false after a user switch as well as before the
     * first successful recycle.
     */
    val isValid: Boolean
        get() = manager != null

    override val profile: Profile
        get() = target.profile

    override suspend fun deleteProfile(profileDelete: ProfileDelete): Profile {
        return target.deleteProfile(profileDelete)
    }

    override fun observeProfile(): Flow<Profile> {
        return target.observeProfile()
    }

    override suspend fun updateAvatar(imageUri: Uri): Profile {
        return target.updateAvatar(imageUri)
    }

    override suspend fun deleteAvatar(): Profile {
        return target.deleteAvatar()
    }

    override suspend fun updateProfile(profileUpdate: ProfileUpdate): Profile {
        return target.updateProfile(profileUpdate)
    }

    suspend fun recycle(forced: Boolean = false) {
        // A forced recycle clears first, so the isValid check below fails and a fresh manager is
        // built whenever a token exists.
        if (forced) {
            clear()
        }

        when (config.authProvider.accessToken.isNullOrEmpty()) {
            true -> {
                Timber.d("User is logged-out - clearing any loaded profile")
                clear()
            }
            else -> {
                when (isValid) {
                    true -> Timber.d("Loaded profile is up-to-date - no recycle needed")
                    else -> withContext(Dispatchers.IO) {
                        Timber.d("Recycling profile")
                        val profileManager = ProfileManager(config)
                        val newTarget = profileManager.makeProfileProvider()

                        // These fields are set only after makeProfileProvider returns, so an
                        // exception during loading leaves both null and the next recycle tries
                        // again.
                        _target = newTarget
                        _manager = profileManager

                        Timber.d("Loaded profile: ${_target?.profile?.name?.latin}")
                    }
                }
            }
        }
    }

    // Drops the loaded profile when it does not belong to the currently signed-in user.
    private fun validate() {
        val profileUpmId = _target?.profile?.upmID
        if (profileUpmId == null || profileUpmId != config.authProvider.upmId) clear()
    }

    private fun clear() {
        _manager?.clearCache()
        _manager = null
        _target = null
    }
}
