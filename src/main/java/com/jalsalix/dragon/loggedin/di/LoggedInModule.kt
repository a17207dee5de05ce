/*
 * Lists the services available once a user is signed in: the DefaultApi client, profile and
 * push-notification services, and the captured-asset submission and storage services. Screens read
 * them through this interface, and LoggedInModuleImpl fills it from the profile and captured-asset
 * modules.
 */
package com.jalsalix.dragon.loggedin.di

import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.notifications.PushNotificationManager
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.repository.CapturedAssetRepository
import com.jalsalix.dragon.global.submission.AssetSubmitter
import com.jalsalix.dragon.global.submission.WorkspaceAssetManager
import com.jalsalix.dragon.loggedin.util.ArmstrongAthleteManager
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.implementation.ProfileManager

interface LoggedInModule {
    val armstrong: DefaultApi
    val armstrongAthleteManager: ArmstrongAthleteManager
    val profileManager: ProfileManager
    val profileProvider: ProfileProvider
    val pushNotificationManager: PushNotificationManager
    val assetSubmitter: AssetSubmitter
    val workspaceAssetManager: WorkspaceAssetManager
    val capturedAssetRepository: CapturedAssetRepository
    val briefRepository: BriefRepository
}
