/*
 * Assembles the profile-related dependencies for a logged-in session in one suspend factory,
 * create, since the constructor is private. It first builds a ProfileManager from an anonymous
 * Configuration, then makes a ProfileProvider from it. The provider's profile then supplies the
 * nuID for ArmstrongAthleteManager and the upmID for PushNotificationManager, so the provider has
 * to exist before either manager is built. Every Configuration member is a custom getter, so each
 * read asks ApplicationScopedModuleImpl again and caches nothing.
 */
package com.jalsalix.dragon.loggedin.di

import androidx.annotation.StringRes
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.notifications.PushNotificationManager
import com.jalsalix.dragon.global.prefs.prefKey
import com.jalsalix.dragon.global.userstate.LoggedInState
import com.jalsalix.dragon.loggedin.util.ArmstrongAthleteManager
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.implementation.ProfileManager
import com.jalsalix.telemetry.TelemetryProvider
import okhttp3.OkHttpClient

class ProfileDependencyModuleImpl private constructor(
    override val armstrongAthleteManager: ArmstrongAthleteManager,
    override val profileManager: ProfileManager,
    override val profileProvider: ProfileProvider,
    override val pushNotificationManager: PushNotificationManager
) : ProfileDependencyModule {
    companion object {
        /**
         * Looks up the stored host under the preference key resolved by prefKey; takeUnless turns
         * both a missing value and an empty string into null, so the caller's elvis default takes
         * over, e.g. a stored "" still yields the default host.
         */
        private fun hostUrl(@StringRes key: Int): String? = ApplicationScopedModuleImpl.preferencesProvider.default
            .getString(prefKey(key), null).takeUnless { it.isNullOrEmpty() }

        /**
         * Steps run in a fixed order because the managers built later read
         * profileProvider.profile.
         */
        suspend fun create(armstrong: DefaultApi): ProfileDependencyModule {
            val profileManager =
                ProfileManager(
                    object : ProfileManager.Configuration {
                        override val uxID: String get() = "YOUR_UX_ID"

                        override val clientName: String get() = "com.jalsalix.dragon"

                        override val clientVersion: String get() = "1.1.0"

                        // Casts the current user state to LoggedInState on every read, so this
                        // getter requires a logged-in state at that moment; any other state makes
                        // the cast throw ClassCastException.
                        override val authProvider: AuthProvider
                            get() = ApplicationScopedModuleImpl.networkProvider.authProvider(
                                ApplicationScopedModuleImpl.userStateProvider.userState() as LoggedInState
                            )

                        // Fetches the client from the network provider on each access rather than
                        // holding one instance.
                        override val httpClient: OkHttpClient
                            get() = ApplicationScopedModuleImpl.networkProvider.okHttpClient()

                        override val telemetryProvider: TelemetryProvider get() = ApplicationScopedModuleImpl.telemetryProvider

                        // Like the armstrong host: a stored host URL (dev settings, runs against
                        // the stand-in) wins over the default.
                        override val profileServiceHost: String get() = hostUrl(R.string.pref_key_profile_host_url) ?: "https://api.brand.example"

                        // Same rule as the profile host, but under its own preference key, so the
                        // two hosts can be overridden independently.
                        override val avatarServiceHost: String get() = hostUrl(R.string.pref_key_avatar_host_url) ?: "https://www.brand.example"

                        override val application get() = ApplicationScopedModuleImpl.application
                    }
                )

            val profileProvider = profileManager.makeProfileProvider()
            // The athlete manager is keyed by the profile's nuID.
            val armstrongAthleteManager =
                ArmstrongAthleteManager.create(
                    armstrong,
                    profileProvider.profile.nuID
                )
            // Push notifications are tied to the profile's upmID and get the network provider's
            // current OkHttp builder.
            val pushNotificationManager =
                PushNotificationManager(
                    ApplicationScopedModuleImpl.preferencesProvider,
                    ApplicationScopedModuleImpl.telemetryProvider,
                    profileProvider.profile.upmID,
                    ApplicationScopedModuleImpl.networkProvider.currentOkHttpClientBuilder
                )

            return ProfileDependencyModuleImpl(
                armstrongAthleteManager = armstrongAthleteManager,
                profileManager = profileManager,
                profileProvider = profileProvider,
                pushNotificationManager = pushNotificationManager
            )
        }
    }
}
