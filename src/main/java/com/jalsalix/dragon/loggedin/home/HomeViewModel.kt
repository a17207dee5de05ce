/*
 * Backs the logged-in home screen by loading the profile and athlete on the IO dispatcher,
 * splitting the repository's brief list into active and done lists, and turning load results into
 * loading flags and one-shot commands. Brief handling runs through the observer registered in
 * init: each emission from the refreshable list updates isLoadingBriefs, briefsByType and the
 * storage-permission dead state, or sends a command on failure. The storage-permission callbacks
 * either refresh that same list or show the dead state. updateFlavorText reads briefsByType, so it
 * has an effect only after a successful load has filled it.
 */
package com.jalsalix.dragon.loggedin.home

import android.app.NotificationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.network.armstrong.model.Athlete
import com.jalsalix.dragon.global.notifications.PushNotificationManager
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.telemetry.BreadcrumbId
import com.jalsalix.dragon.global.ui.DateTimeHelper
import com.jalsalix.dragon.global.ui.SnackDuration
import com.jalsalix.dragon.global.ui.displayFriendlyName
import com.jalsalix.dragon.loggedin.di.LoggedInModule
import com.jalsalix.profile.Profile
import com.jalsalix.profile.ProfileProvider
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.TelemetryProvider
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class HomeViewModel(
    private val loggedInModule: LoggedInModule,
    profileProvider: ProfileProvider,
    private val telemetryProvider: TelemetryProvider,
    briefRepository: BriefRepository,
    private val pushNotificationManager: PushNotificationManager,
    ioDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * One-shot UI actions that the view model pushes to the screen through command.
     */
    sealed class Command {
        object NavigateToProfile : Command()
        class PromptSnackbar(val title: Int, val message: Int, val duration: SnackDuration) : Command()
        object PromptStoragePermission : Command()
    }

    /**
     * The builder runs its block when first observed, so the value stays null until something
     * observes profile.
     */
    val profile: LiveData<Profile?> = liveData(ioDispatcher) {
        emit(profileProvider.profile)
    }
    val command = SingleLiveEvent<Command>()
    val dateText = MutableLiveData<String>()

    private val _briefListLiveData: RefreshableLiveData<Resource<List<Brief>>> = briefRepository.getBriefList()

    /**
     * Replaced only on a SUCCESS with non-null data, so the previous map stays in place during
     * loading and after failures.
     */
    private val _briefsByType: MediatorLiveData<Map<BriefListType, List<Brief>>> = MediatorLiveData()
    val briefsByType: MediatorLiveData<Map<BriefListType, List<Brief>>> get() = _briefsByType

    val isLoadingBriefs: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _showStoragePermissionDeadState: MutableLiveData<Boolean> = MutableLiveData(false)

    val showStoragePermissionDeadState: LiveData<Boolean>
        get() = _showStoragePermissionDeadState

    val flavorTextViewResourceId: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    private val armstrongAthlete: LiveData<Athlete?> = liveData(ioDispatcher) {
        emit(loggedInModule.armstrongAthleteManager.getAthlete())
    }

    val displayName: MediatorLiveData<String> = MediatorLiveData()

    init {
        // A null athlete sets displayName to null.
        displayName.addSource(armstrongAthlete, Observer { athlete ->
            displayName.value = athlete?.displayFriendlyName
        })
        // Every emission, including LOADING, clears the dead state, so a refresh after a granted
        // permission hides it again.
        _briefsByType.addSource(_briefListLiveData, Observer {
            _showStoragePermissionDeadState.value = false
            when (it.status) {
                Resource.Status.LOADING -> isLoadingBriefs.value = true
                Resource.Status.SUCCESS -> {
                    isLoadingBriefs.value = false
                    val briefList = it.data
                    briefList?.let {
                        // Each brief lands in exactly one list because DONE's predicate is the
                        // negation of ACTIVE's; for example, three briefs with one active give
                        // ACTIVE one entry and DONE two.
                        _briefsByType.value = BRIEF_LIST_INFO_BY_TYPE.mapValues { (_, briefListInfo) ->
                            briefList.filter(briefListInfo.filterPredicate)
                        }
                    }
                }
                Resource.Status.FAILURE -> {
                    isLoadingBriefs.value = false
                    // A SecurityException is treated as missing storage permission, and any other
                    // error shows an indefinite snackbar.
                    if (it.error is SecurityException) {
                        command.value = Command.PromptStoragePermission
                    } else {
                        command.value = Command.PromptSnackbar(
                            title = R.string.error_loading_briefs_title,
                            message = R.string.error_generic_check_connection,
                            duration = SnackDuration.Indefinite
                        )
                    }
                }
            }
        })
    }

    /**
     * Registration is attempted only when notifications are enabled, and failures are recorded to
     * telemetry instead of being rethrown.
     */
    fun upkeepNotificationState(manager: NotificationManager) {
        if (manager.areNotificationsEnabled()) {
            viewModelScope.launch {
                try {
                    pushNotificationManager.registerWithCds()
                } catch (e: Exception) {
                    telemetryProvider.record(
                        HandledException(
                            e,
                            Breadcrumb(BreadcrumbLevel.ERROR, BreadcrumbId.FailedToRegisterWithCds.id, "Failed to register with Cds: ${e.message}")
                        )
                    )
                }
            }
        }
    }

    /**
     * Positions index BRIEF_LIST_TYPES, where 0 is ACTIVE and 1 is DONE; any other position
     * throws, and nothing is set while briefsByType has no value or lacks that tab.
     */
    fun updateFlavorText(currentTabPosition: Int) {
        val tabType = BRIEF_LIST_TYPES[currentTabPosition]
        val isTabEmpty = briefsByType.value?.get(tabType)?.isEmpty()
        isTabEmpty?.let {
            flavorTextViewResourceId.value = when (currentTabPosition) {
                0 -> if (isTabEmpty) R.string.flavor_no_brief else R.string.active_briefs_rundown_flavor
                1 -> if (isTabEmpty) R.string.done_tab_no_briefs else R.string.done_tab_completed_briefs
                else -> throw IllegalArgumentException("HomeViewModel - Passed in tab position is either unhandled or impossible.")
            }
        }
    }

    fun onSystemLanguageChange() {
        // Rebuilds the date text with the locale-dependent formatter so the displayed date follows
        // the new language.
        dateText.value = OffsetDateTime.now().format(DateTimeHelper.dateFormatterForLocale)
    }

    /**
     * A granted result reloads the list, and the resulting emission clears the dead state through
     * the init observer; a denial shows the dead state.
     */
    fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            _briefListLiveData.refresh()
        } else {
            _showStoragePermissionDeadState.value = true
        }
    }

    fun onShouldShowStoragePermissionRationale() {
        _showStoragePermissionDeadState.value = true
    }

    fun navigateToAvatar() = run {
        command.value = Command.NavigateToProfile
    }

    fun refreshBriefList() {
        _briefListLiveData.refresh()
    }

    /**
     *  Syncs the athlete of the current profile's nuID with Armstrong, if a profile is loaded.
     */
    fun syncAthlete() {
        viewModelScope.launch {
            // If profile has not been loaded yet, its value is null and no sync happens.
            profile.value?.nuID?.let { nuId ->
                loggedInModule.armstrongAthleteManager.syncAthlete(nuID = nuId, context = ApplicationScopedModuleImpl.application.applicationContext)
            }
        }
    }

    companion object {
        /**
         * Pairs a tab's label resource with the predicate that picks that tab's briefs.
         */
        data class BriefListInfo(
            val labelResourceId: Int,
            val filterPredicate: (Brief) -> Boolean
        )

        internal fun isActiveBrief(brief: Brief): Boolean {
            /**
             * Active means not COMPLETE and the close date is still in the future; an incomplete
             * brief whose close date has passed counts as done.
             */
            return brief.state != Brief.State.COMPLETE && OffsetDateTime.now().isBefore(brief.closeDate)
        }

        val BRIEF_LIST_INFO_BY_TYPE = mapOf(
            BriefListType.ACTIVE to BriefListInfo(labelResourceId = R.string.brief_active_tab) {
                isActiveBrief(it)
            },
            BriefListType.DONE to BriefListInfo(labelResourceId = R.string.brief_done_tab, filterPredicate = { !isActiveBrief(it) })
        )
        /**
         * mapOf keeps insertion order, so the tab order is ACTIVE then DONE, which matches the
         * positions used in updateFlavorText.
         */
        val BRIEF_LIST_TYPES = BRIEF_LIST_INFO_BY_TYPE.entries.map { (k, _) -> k }
    }
}
