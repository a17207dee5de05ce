/*
 * Builds a profile repository from a caller-supplied configuration and hands out one stored
 * ProfileProvider per manager. The constructor adds a NetworkConnectionInterceptor to a copy of
 * the configured OkHttp client. It passes that client, the configuration and a CacheUtils bound to
 * the application to DefaultProfileRepository. The cache queries go straight to that repository.
 * makeProfileProvider loads the profile through the repository on its first successful call and
 * returns the same provider afterwards.
 */
package com.jalsalix.profile.implementation

import android.app.Application
import androidx.annotation.VisibleForTesting
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.profile.ProfileException
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.implementation.internal.CacheUtils
import com.jalsalix.profile.implementation.internal.DefaultProfileRepository
import com.jalsalix.profile.implementation.internal.ProfileRepository
import com.jalsalix.profile.implementation.internal.network.NetworkConnectionInterceptor
import com.jalsalix.telemetry.TelemetryProvider
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

class ProfileManager(private val config: Configuration) : CoroutineScope {

    interface Configuration {
        val application: Application
        val clientName: String
        val uxID: String
        val clientVersion: String
        val profileServiceHost: String
        val avatarServiceHost: String
        val httpClient: OkHttpClient
        val telemetryProvider: TelemetryProvider
        val authProvider: AuthProvider
    }

    /**
     * Backs the CoroutineScope interface, so coroutines launched on this manager run on
     * Dispatchers.Default.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private var profileProvider: ProfileProvider? = null

    private val cacheUtils = CacheUtils(config.application)
    private var profileRepository: ProfileRepository? = null

    init {
        // newBuilder derives a separate client, so the interceptor applies only to this
        // repository's requests and config.httpClient itself is left unchanged.
        val httpClient = config.httpClient.newBuilder()
            .addInterceptor(
                NetworkConnectionInterceptor(config.application)
            )
            .build()

        profileRepository = DefaultProfileRepository(config, cacheUtils, httpClient)
    }

    /**
     * Answers false rather than failing when no repository is set.
     */
    fun isProfileCached() = profileRepository?.isProfileCached() ?: false

    fun profileCacheDate(): Date? {
        return profileRepository?.profileCacheDate()
    }

    fun clearCache() {
        profileRepository?.clearCache()
    }

    /**
     * The first call suspends while the repository loads the profile; later calls return the
     * stored provider without loading again.
     */
    suspend fun makeProfileProvider(): ProfileProvider =
        profileProvider ?: newProfileProvider()

    @VisibleForTesting
    internal suspend fun newProfileProvider(): ProfileProvider =
        when (val repository = profileRepository) {
            null -> throw ProfileException.Unknown("You must call ProfileManager#initialize. configuration :$config")
            else -> {
                // An exception from getProfile propagates before profileProvider is assigned, so a
                // later makeProfileProvider call retries the load.
                val profile = repository.getProfile()
                ProfileProviderImpl(
                    initialProfile = profile,
                    profileRepository = repository
                ).also { profileProvider = it }
            }
        }
}
