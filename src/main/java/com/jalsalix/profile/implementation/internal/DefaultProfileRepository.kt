package com.jalsalix.profile.implementation.internal

import com.jalsalix.profile.ProfileException
import com.jalsalix.profile.implementation.ProfileManager

private const val PROFILE_CACHE_KEY = "PROFILE_CACHE"

/**
 * Throws ProfileException.Unknown when the auth provider has no upmId, instead of yielding null.
 */
private val ProfileManager.Configuration.upmID
    get() = authProvider.upmId ?: throw ProfileException.Unknown("No UpmId")
