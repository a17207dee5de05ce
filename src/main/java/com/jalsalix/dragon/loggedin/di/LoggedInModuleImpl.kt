/*
 * Assembles the signed-in service set from a shared DefaultApi client, a profile module and a
 * captured-asset module, then exposes their members as one LoggedInModule.
 */
package com.jalsalix.dragon.loggedin.di

import com.jalsalix.dragon.global.di.ApplicationScopedModule
import com.jalsalix.dragon.global.network.createArmstrongApi
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import kotlinx.coroutines.Dispatchers

/**
 * The private constructor leaves create as the only way to build one, so the sub-modules are
 * always wired in its order.
 */
class LoggedInModuleImpl private constructor(
    override val armstrong: DefaultApi,
    profileDependencyModule: ProfileDependencyModule,
    capturedAssetDependencyModule: CapturedAssetDependencyModule
) : LoggedInModule {
    /**
     * Each property copies a reference from a sub-module once, at construction.
     */
    override val armstrongAthleteManager = profileDependencyModule.armstrongAthleteManager
    override val profileManager = profileDependencyModule.profileManager
    override val profileProvider = profileDependencyModule.profileProvider
    override val pushNotificationManager = profileDependencyModule.pushNotificationManager
    override val assetSubmitter = capturedAssetDependencyModule.assetSubmitter
    override val workspaceAssetManager = capturedAssetDependencyModule.workspaceAssetManager
    override val capturedAssetRepository = capturedAssetDependencyModule.capturedAssetRepository
    override val briefRepository = capturedAssetDependencyModule.briefRepository

    companion object {
        /**
         * Suspends while the profile module is created; the one API client is shared by both
         * sub-modules.
         */
        suspend fun create(applicationScopedModule: ApplicationScopedModule): LoggedInModule {
            val armstrong = createArmstrongApi(
                applicationScopedModule.networkProvider,
                applicationScopedModule.preferencesProvider
            )

            val profileDependencyModule = ProfileDependencyModuleImpl.create(armstrong)
            // The profile must be loaded before the captured-asset module is built, because that
            // module needs this upmID.
            val upmId: String = profileDependencyModule.profileProvider.profile.upmID
            val capturedAssetDependencyModule = CapturedAssetDependencyModule(
                telemetryProvider = applicationScopedModule.telemetryProvider,
                application = applicationScopedModule.application,
                upmId = upmId,
                dispatcher = Dispatchers.IO,
                armstrong = armstrong
            )

            return LoggedInModuleImpl(
                armstrong = armstrong,
                profileDependencyModule = profileDependencyModule,
                capturedAssetDependencyModule = capturedAssetDependencyModule,
            )
        }
    }
}
