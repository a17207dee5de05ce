/*
 * Backs a share gallery screen for one task of a brief. It loads the brief through the repository,
 * preferring a cached copy, and narrows it down to that task's social post info. It holds the
 * user's selection, the drawer state and share progress in LiveData, and sends one-shot Commands
 * to the view. The view must report its events (selection changes, drawer open and close, download
 * and save start and finish, resume, share started, all fields copied) so the derived states stay
 * in step. Two flags let an overlapping download and save share one loading animation.
 */
package com.jalsalix.dragon.loggedin.sharegallery

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.config.ConfigProvider
import com.jalsalix.dragon.global.livedata.RefreshableLiveData
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.model.SocialPostInfo
import com.jalsalix.dragon.global.model.Task
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.SocialConfig
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.ui.extensions.DialogData
import com.jalsalix.dragon.loggedin.task.share.ShareItem

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ShareGalleryViewModel(
    private val briefId: String,
    private val taskId: String,
    val socialChannel: SocialChannel,
    val items: List<ShareItem>,
    initiallySelectedItems: List<ShareItem>,
    val autoOpenDrawer: Boolean,
    private val configProvider: ConfigProvider,
    private val briefRepository: BriefRepository
) : ViewModel() {

    val command = SingleLiveEvent<Command>()
    private var downloadingProvidedAssets = false
    private var savingShallowLinkAssets = false
    private var briefResource: RefreshableLiveData<Resource<Brief>> =
        briefRepository.getBriefById(
            briefId,
            BriefRepository.GetBriefMode.UseCachedIfAvailable
        )
    /**
     * Each map in this chain yields null while its upstream value is null, so socialPostInfo stays
     * null until the brief has data and contains the task.
     */
    private val brief: LiveData<Brief> = Transformations.map(briefResource) { it?.data }
    private val task: LiveData<Task> = Transformations.map(brief) { it?.getTaskById(taskId) }
    val socialPostInfo: LiveData<SocialPostInfo> = Transformations.map(task) { it?.socialPostInfo }

    // index of the first item that is initially selected, -1 if none of the items is
    val initialPageIndex =
        if (initiallySelectedItems.isNotEmpty()) {
            var firstSelectedIndex = 0

            for (item in items) {
                if (initiallySelectedItems.contains(item))
                    break

                firstSelectedIndex++
            }

            // If the loop runs past the end, no item matched. Example: items [a, b, c] with
            // selection [c] gives 2, and selection [x] gives -1. An empty initial selection yields
            // null instead, so callers must handle both null and -1.
            if (firstSelectedIndex >= items.count()) -1 else firstSelectedIndex
        } else
            null

    data class TitleState(val selectedCount: Int, val totalPages: Int)

    private val _selectedItems = MutableLiveData(initiallySelectedItems)
    val selectedItems: LiveData<List<ShareItem>>
        get() = _selectedItems

    val titleState: LiveData<TitleState> = Transformations.map(selectedItems) {
        TitleState(it.size, items.size)
    }

    private val _isDrawerOpen = MutableLiveData(false)
    val isDrawerOpen: LiveData<Boolean>
        get() = _isDrawerOpen

    /**
     * Latches to true the first time the drawer opens and never goes back to false, even when the
     * drawer closes again.
     */
    private val hasDrawerOpenedYet = MediatorLiveData<Boolean>().apply {
        addSource(isDrawerOpen) {
            value = it || (value == true)
        }
    }

    private val _successfulShareInitiated = MutableLiveData(false)
    val successfulShareInitiated: LiveData<Boolean>
        get() = _successfulShareInitiated

    private val _hasCopiedAllPostFields = MutableLiveData(false)

    sealed class ActionButtonState {
        class Hidden : ActionButtonState()
        class Visible(
            val selectedCount: Int
        ) : ActionButtonState()
    }

    val actionButtonState =
        MediatorLiveData<ActionButtonState>().apply {

            // The button is hidden while nothing is selected. With autoOpenDrawer set, it also
            // stays hidden until the drawer has opened at least once. Example: two items selected
            // and the drawer never opened gives Hidden; after the drawer opens and closes, it
            // gives Visible(2).
            val update = { selectedCount: Int?, hasDrawerOpen: Boolean? ->

                value =
                    if (selectedCount == null || selectedCount == 0)
                        ActionButtonState.Hidden()
                    else if (!autoOpenDrawer || hasDrawerOpen == true)
                        ActionButtonState.Visible(selectedCount)
                    else
                        ActionButtonState.Hidden()
            }

            // Both sources feed the same update, so a change in either one recomputes the state
            // from the other's current value.
            addSource(selectedItems) { update(it.size, hasDrawerOpenedYet.value) }
            addSource(hasDrawerOpenedYet) { update(selectedItems.value?.size, it) }
        }

    /**
     * Read once at construction. It is null when there is no config, no social section, or no
     * entry for this channel's value.
     */
    val socialConfig = configProvider.config?.social?.get(socialChannel.value)

    fun onSelectionChange(items: List<ShareItem>) {
        _selectedItems.value = items
    }

    fun onTripleDotMenuClicked() {
        command.value = Command.ShowSaveDialog(selectedItems.value?.size ?: 0, items.size)
    }

    fun onDrawerStateChanged(opened: Boolean) {
        // Closing the drawer clears share progress, so a later resume shows neither snackbar until
        // a new share is started.
        if (!opened) {
            _successfulShareInitiated.value = false
            _hasCopiedAllPostFields.value = false
        }
        _isDrawerOpen.value = opened
    }

    fun onProvidedAssetDownloadStart() {
        downloadingProvidedAssets = true
        command.value = Command.StartLoadingAnimation
    }

    fun onProvidedAssetDownloadError() {
        downloadingProvidedAssets = false
        command.value = Command.CancelLoadingAnimation
    }

    fun onProvidedAssetDownloadFinished(scope: LifecycleCoroutineScope) {
        // Waits 500 ms on the caller's lifecycle scope before clearing the flag. If that scope is
        // cancelled first, the flag stays true.
        scope.launch {
            delay(500)
            downloadingProvidedAssets = false
            // While a shallow-link save is still running, the finish command is left to
            // onShallowLinkSaveFinished, so the animation does not end early.
            if (!savingShallowLinkAssets)
                command.value = Command.FinishLoadingAnimation
        }
    }

    fun onShallowLinkSaveStart() {
        // A save that starts during a provided-asset download sends no second start command; its
        // flag keeps the download's finish from ending the animation.
        savingShallowLinkAssets = true
        if (downloadingProvidedAssets)
            return
        command.value = Command.StartLoadingAnimation
    }

    fun onShallowLinkSaveFinished() {
        savingShallowLinkAssets = false
        command.value = Command.FinishLoadingAnimation
    }

    fun onActivityResume() {
        // Shows the complete snackbar when a share was started and either every post field was
        // copied or the post has no fields. Shows the resume snackbar, named by the post's
        // friendlyName, when a share was started but the fields were not all copied.
        if (successfulShareInitiated.value == true &&
            (_hasCopiedAllPostFields.value == true || socialPostInfo.value?.socialPostFields.isNullOrEmpty())
        ) {
            command.value = Command.ShowCompleteSnackBar()
        } else if (successfulShareInitiated.value == true && _hasCopiedAllPostFields.value == false)
            command.value = Command.ShowResumeSnackBar(socialPostInfo.value?.friendlyName)
    }

    fun onAllPostInfoCopied() {
        _hasCopiedAllPostFields.value = true
    }

    fun onSuccessfulShareInitiation() {
        _successfulShareInitiated.value = true
    }

    /**
     * Suspends while the repository updates the task state. Success sends the completion overlay
     * only when the new state is complete. Failure sends a generic connection-error alert. Any
     * other status sends nothing.
     */
    suspend fun updateTask(newState: AthleteTaskState) {
        val result = briefRepository.updateTaskState(briefId, taskId, newState)
        when (result.status) {
            Resource.Status.SUCCESS -> {
                if (newState == AthleteTaskState.complete)
                    command.value = ShareGalleryViewModel.Command.ShowCompleteOverlay
            }

            Resource.Status.FAILURE -> {
                command.value = Command.ShowAlertDialog(
                    DialogData(
                        R.string.error_generic_check_connection
                    )
                )
            }

            else -> {
                Unit
            }
        }
    }

    /**
     * Delivered through a SingleLiveEvent, so the view receives each command once as it is issued,
     * rather than as lasting state.
     */
    sealed class Command {
        class ShowSaveDialog(val selectedCount: Int, val totalCount: Int) : Command()
        object StartLoadingAnimation : Command()
        object FinishLoadingAnimation : Command()
        object CancelLoadingAnimation : Command()
        object ShowCompleteOverlay : Command()
        class ShowAlertDialog(val dialogData: DialogData) : Command()
        class ShowCompleteSnackBar : Command()
        class ShowResumeSnackBar(val socialChannelName: String?) : Command()
    }
}
