/*
 * Declares the four profile-related services that LoggedInModuleImpl copies out of the module
 * returned by ProfileDependencyModuleImpl.create.
 */
package com.jalsalix.dragon.loggedin.di

import com.jalsalix.dragon.global.notifications.PushNotificationManager
import com.jalsalix.dragon.loggedin.util.ArmstrongAthleteManager
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.profile.implementation.ProfileManager

interface ProfileDependencyModule {
    val armstrongAthleteManager: ArmstrongAthleteManager
    val profileManager: ProfileManager
    val profileProvider: ProfileProvider
    val pushNotificationManager: PushNotificationManager
}
