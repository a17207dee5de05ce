/*
 * Backs a profile screen: two liveData builders load the profile and the athlete on the IO
 * dispatcher, and mediators derive the email address and display name from them. Click handlers
 * post commands for the view to act on, while logOut calls the user-state provider directly. The
 * notification toggle launches coroutines that change CDS registration and the Urban Airship flag,
 * then resync the athlete using whatever profile value is loaded at that moment. Locale info is
 * rebuilt on every read from the loaded profile, with each field falling back to system settings.
 */
package com.jalsalix.dragon.loggedin.profile

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.network.armstrong.model.Athlete
import com.jalsalix.dragon.global.notifications.PushNotificationManager
import com.jalsalix.dragon.global.ui.displayFriendlyName
import com.jalsalix.dragon.global.userstate.UserStateProvider
import com.jalsalix.dragon.loggedin.di.LoggedInModule
import com.jalsalix.profile.Profile
import com.jalsalix.telemetry.TelemetryProvider
import com.urbanairship.UAirship
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val loggedInModule: LoggedInModule,
    private val userStateProvider: UserStateProvider,
    private val telemetryProvider: TelemetryProvider,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {
    sealed class Command {
        object GoBack : Command()
        object ManageProfile : Command()
        object EmailSupport : Command()
        object LogoutPrompt : Command()
    }

    data class UserLocaleInfo(val country: String, val language: String)

    /**
     * The block starts when the LiveData first gets an active observer, so until it emits, the
     * value is null, and syncAthlete and userLocaleInfo treat that as no profile.
     */
    val profile: LiveData<Profile> = liveData(ioDispatcher) {
        emit(loggedInModule.profileProvider.profile)
    }

    private val armstrongAthlete: LiveData<Athlete?> = liveData(ioDispatcher) {
        emit(loggedInModule.armstrongAthleteManager.getAthlete())
    }

    val command = SingleLiveEvent<Command>()

    /**
     * The mediator only receives source updates while it has an active observer of its own, and a
     * null athlete sets the name to null.
     */
    val displayName: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        addSource(armstrongAthlete) { athlete ->
            value = athlete?.displayFriendlyName
        }
    }

    val emailAddress: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        // Unlike displayName, a null profile keeps the previous value, while a profile without
        // contact details sets null.
        addSource(profile) { profile ->
            profile?.let {
                value = profile.contact?.emailAddress
            }
        }
    }

    /**
     * Starts as false, so the warning stays hidden until updateSystemNotificationStatus runs.
     */
    val systemNotificationsWarningVisible: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    val version = "${ApplicationScopedModuleImpl.getApplication().getString(R.string.app_name)} v1.1.0-2020000427"

    fun updateSystemNotificationStatus(context: Context) {
        systemNotificationsWarningVisible.value = !PushNotificationManager.getPhoneSettingPushEnabled(context)
    }

    /**
     * Neither branch reverts the switch on failure; the exception is only logged, so the switch
     * can disagree with the real registration state.
     */
    fun onNotificationToggleClick(isChecked: Boolean) {
        if (isChecked) {
            viewModelScope.launch {
                try {
                    // The CDS call runs first, so if it fails the Urban Airship flag and the athlete
                    // sync are left untouched.
                    loggedInModule.pushNotificationManager.registerWithCds()
                    UAirship.shared().pushManager.userNotificationsEnabled = true
                    syncAthlete()
                } catch(e: Exception) {
                    telemetryProvider.log(LOG_TAG, "Push notification toggle failed")
                }
            }
        } else {
            viewModelScope.launch {
                try {
                    // This mirrors the enable path: unregistering comes first, so if it fails, the
                    // Urban Airship flag stays enabled.
                    loggedInModule.pushNotificationManager.unregisterWithCds()
                    UAirship.shared().pushManager.userNotificationsEnabled = false
                    syncAthlete()
                } catch(e: Exception) {
                    telemetryProvider.log(LOG_TAG, "Push notification toggle failed")
                }
            }
        }
    }

    private suspend fun syncAthlete() {
        // Skipped without error when the profile has not emitted yet or has no nuID.
        profile.value?.nuID?.let {
            loggedInModule.armstrongAthleteManager.syncAthlete(
                    it,
                    ApplicationScopedModuleImpl.getApplication().applicationContext
            )
        }
    }

    /**
     * This is a getter rather than a stored value, so each read reflects the current
     * profile.value.
     */
    val userLocaleInfo: UserLocaleInfo get() = userLocaleInfo()

    fun onCloseIconClick() {
        command.value = Command.GoBack
    }

    fun onEmailSupportClick() {
        command.value = Command.EmailSupport
    }

    fun onLogOutClick() {
        command.value = Command.LogoutPrompt
    }

    fun onManageProfileClick() {
        command.value = Command.ManageProfile
    }

    fun logOut() {
        // Unlike the click handlers, this acts at once instead of posting a command.
        userStateProvider.logOut()
    }

    /**
     * Each field falls back on its own. A profile with a language but no country mixes the profile
     * language with the first system locale's country, for example "US".
     */
    private fun userLocaleInfo(): UserLocaleInfo =
        UserLocaleInfo(
            country = profile.value?.location?.country ?: Resources.getSystem().configuration.locales[0].country,
            language = profile.value?.language ?: Locale.getDefault().language
        )

    companion object {
        private const val LOG_TAG = "ProfileViewModel"
    }
}
