package com.jalsalix.dragon.loggedin.task.capture

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.StagedCapturedAssetDetails
import com.jalsalix.dragon.global.repository.BriefRepository
import com.jalsalix.dragon.global.repository.CapturedAssetRepository
import com.jalsalix.dragon.global.submission.AssetSubmitter
import com.jalsalix.dragon.global.submission.WorkspaceAssetManager
import com.jalsalix.dragon.global.ui.extensions.DialogData
import com.jalsalix.dragon.mediapicker.MediaItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Holds the captured assets of a capture task and handles the user's actions on them
 */
class CaptureTaskDetailsViewModel(
    private val briefId: String,
    private val taskId: String,
    capturedAssetRepository: CapturedAssetRepository,
    briefRepository: BriefRepository,
    private val workspaceAssetManager: WorkspaceAssetManager,
    private val assetSubmitter: AssetSubmitter,
    application: Application,
    private val ioDispatcher: CoroutineDispatcher
) : AndroidViewModel(application) {

    enum class CapturedAssetErrorDialogResult { Cancel, Retry, Remove }

    sealed class Command {
        class ShowAlertDialog(val dialogInfo: DialogData) : Command()
        class LaunchPicker(
            val staged: List<CapturedAsset>,
            val submitted: List<CapturedAsset>
        ) : Command()
    }

    data class AssetsByWorkspace(
        val staged: List<CapturedAsset>,
        val submitted: List<CapturedAsset>,
        val update: CapturedAssetRepository.UpdateType
    )

    private val assetUpdates = capturedAssetRepository.getAssetUpdates(taskId)
    private val briefLiveData = briefRepository.getBriefById(
        briefId, BriefRepository.GetBriefMode.UseCachedIfAvailable)

    /**
     * Missing brief data counts as not expired here.
     */
    val briefIsExpired: LiveData<Boolean> = Transformations.map(briefLiveData) {
        it.data?.isExpired ?: false
    }
    val command = SingleLiveEvent<Command>()

    /**
     * Splits the task's assets into staged assets (assets that will be uploaded on the next submission)
     * and already submitted assets
     */
    val assetsByWorkspace = MediatorLiveData<AssetsByWorkspace>().apply {
        // Assets whose state is neither Staged nor Submitted appear in neither list.
        addSource(assetUpdates) { update ->
            value = AssetsByWorkspace(
                staged = update.assets.filter { it.state is CapturedAssetState.Staged },
                submitted = update.assets.filter { it.state is CapturedAssetState.Submitted },
                update = update.update
            )
        }
    }

    /**
     * Indicates the number of assets that will be uploaded on the next submission
     */
    val submittableAssetCount = MediatorLiveData<Int>().apply {
        // Example: three staged assets, one of them InProgress, gives a count of 2.
        addSource(assetsByWorkspace) { workspaceAssets ->
            value = workspaceAssets.staged.filter {
                (it.state as? CapturedAssetState.Staged)?.let { staged ->
                    // Count an asset as "submittable" if it is ready to be submitted immediately.
                    // that is, the asset is not still in the process of being processed
                    staged.details !is StagedCapturedAssetDetails.InProgress
                } ?: false
            }.size
        }
    }

    /**
     * Notifies the view model of changed staged assets from the UI
     */
    fun onStagedMediaItemsChanged(items: List<MediaItem>) {
        // Runs on ioDispatcher inside viewModelScope, so unfinished work is cancelled when the
        // view model is cleared.
        viewModelScope.launch(ioDispatcher) {
            workspaceAssetManager.setStagedAssetsForTask(taskId, items)
        }
    }

    /**
     * Cancels the submission of a captured asset
     */
    fun onCapturedAssetCancelClick(asset: CapturedAsset) {
        viewModelScope.launch(ioDispatcher) {
            assetSubmitter.cancel(asset.taskId, asset.uri, false)
        }
    }

    /**
     * Handles a user action for a failed asset
     */
    fun onCapturedAssetErrorDialogResult(
        context: Context,
        asset: CapturedAsset,
        result: CapturedAssetErrorDialogResult
    ) {
        viewModelScope.launch(ioDispatcher) {
            // Cancel only closes the dialog and leaves the asset unchanged.
            when (result) {
                CapturedAssetErrorDialogResult.Remove -> workspaceAssetManager.unstageAsset(asset.taskId, asset.uri)
                // Retry resubmits only this one asset, not every staged asset.
                CapturedAssetErrorDialogResult.Retry -> assetSubmitter.submit(context, briefId, asset.taskId, listOf(asset.uri))
                else -> {
                    // no-op
                }
            }
        }
    }

    /**
     * Launches the media picker to acquire new assets, unless the brief has expired
     */
    fun onCameraIconClick() {
        // Throws IllegalStateException if the brief has not loaded yet or has no data, so the
        // camera icon must only be usable once the brief is known. This differs from
        // briefIsExpired, which treats missing data as not expired.
        if (briefLiveData.value?.data?.isExpired ?: throw IllegalStateException("No brief data found")) {
            // show error here
            command.value = Command.ShowAlertDialog(
                DialogData(messageResId = R.string.info_no_modify_expired_brief))
        } else {
            // Does nothing if no asset update has arrived yet.
            assetsByWorkspace.value?.let {
                command.value = Command.LaunchPicker(it.staged, it.submitted)
            }
        }
    }

    /**
     * Kicks off submission for the staged [CapturedAsset]s
     */
    fun submit() {
        // Same precondition as onCameraIconClick: with no loaded brief data this throws instead of
        // submitting.
        if (briefLiveData.value?.data?.isExpired ?: throw IllegalStateException("No brief data found")) {
            command.value = Command.ShowAlertDialog(
                DialogData(messageResId = R.string.info_no_modify_expired_brief))
        } else {
            // Filters the raw updates rather than using submittableAssetCount, so staged assets
            // still InProgress are included and the list can be longer than that count. Nothing is
            // submitted until the first update arrives.
            assetUpdates.value?.assets?.let {
                assetSubmitter.submit(
                    getApplication<Application>(),
                    briefId,
                    taskId,
                    it.filter { asset -> asset.state is CapturedAssetState.Staged }.map { asset -> asset.uri })
            }
        }
    }
}
