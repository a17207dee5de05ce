/*
 * Drives a paged gallery of one task's captured assets and removes the asset on the current page.
 * Repository updates for the task are filtered to staged or submitted assets. That list and the
 * page index set by onPageChanged combine into a one-based title. onRemoveClick takes both values,
 * then on the injected dispatcher either unstages a staged asset, or deletes a submitted one
 * through the remote API before unstaging it. Results reach the view as one-off commands set on
 * the main dispatcher: Finish when the last asset is removed, or a deletion error.
 */
package com.jalsalix.dragon.loggedin.capturegallery

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.jalsalix.dragon.global.livedata.SingleLiveEvent
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.repository.CapturedAssetRepository
import com.jalsalix.dragon.global.submission.AssetSubmitter
import com.jalsalix.dragon.global.submission.WorkspaceAssetManager
import com.jalsalix.dragon.global.ui.extensions.ToolbarButtonMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

class CaptureTaskGalleryViewModel(
        private val briefId: String,
        private val taskId: String,
        val filter: GalleryFilter,
        var initialAssetUri: Uri?,
        capturedAssetRepository: CapturedAssetRepository,
        private val workspaceAssetManager: WorkspaceAssetManager,
        private val assetSubmitter: AssetSubmitter,
        private val armstrong: DefaultApi,
        private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    sealed class Command {
        class Finish : Command()
        class ShowDeletionError(val error: DeletionError) : Command()
    }

    /**
     * NoAssetId is used when a submitted asset carries no id; ArmstrongError wraps either a
     * non-success HTTP response or any exception thrown by the delete call.
     */
    sealed class DeletionError {
        class NoAssetId : DeletionError()
        class ArmstrongError(val exception: Exception) : DeletionError()
    }

    /**
     * One-off [SingleLiveEvent] commands the view needs to know about.
     */
    val command = SingleLiveEvent<Command>()

    /**
     * Assets for this task, limited by [filter] to either staged or submitted assets.
     */
    val assets: LiveData<List<CapturedAsset>> = capturedAssetRepository.getAssetUpdates(taskId).map { update ->
        update.assets.filter {
            // The when covers both filters, so an asset is kept only if its state class matches
            // the filter; assets in any other state are dropped.
            when (filter) {
                GalleryFilter.StagedAssetsOnly -> it.state is CapturedAssetState.Staged
                GalleryFilter.SubmittedAssetsOnly -> it.state is CapturedAssetState.Submitted
            }
        }
    }

    data class TitleState(val currentPage: Int, val totalPages: Int)

    /**
     * Index of some item in the underlying data set this view is currently on, if any.
     */
    internal val _currentPageIndex = MutableLiveData<Int>()

    /**
     * Updated title based on current asset and position of pager in our dataset.
     *
     * Given as two integers (current page, total pages). Null when either is unknown or the
     * assets list is empty.
     */
    val titleState: MediatorLiveData<TitleState> = MediatorLiveData<TitleState>().apply {
        fun updateTitle(currentPage: Int?, totalPages: Int?) {
            // The page index is zero-based, so index 2 with 5 assets gives TitleState(3, 5); zero
            // assets gives null so an empty gallery has no title.
            value = if (currentPage != null && totalPages != null && totalPages != 0) {
                TitleState(currentPage + 1, totalPages)
            } else {
                null
            }
        }
        /**
         * Each source reads the other's latest value, so the title is recomputed whichever changes
         * and stays null until both have been set.
         */
        addSource(assets) { updateTitle(_currentPageIndex.value, it.size) }
        addSource<Int>(_currentPageIndex) { updateTitle(it, assets.value?.size) }
    }

    fun onPageChanged(position: Int) {
        _currentPageIndex.value = position
    }

    val toolbarButtonMode: ToolbarButtonMode = when (filter) {
        GalleryFilter.StagedAssetsOnly -> ToolbarButtonMode.ShowRoundButton
        GalleryFilter.SubmittedAssetsOnly -> ToolbarButtonMode.ShowTripleDotButton
    }

    fun onRemoveClick() {
        // Returns without doing anything if either the asset list or the page index has not been
        // set yet.
        val currentAssets = assets.value ?: return
        val pageIndex = this._currentPageIndex.value ?: return

        viewModelScope.launch(dispatcher) {
            // The index is applied to the list captured at click time, not to any list that
            // arrives later.
            val asset = currentAssets[pageIndex]

            when (asset.state) {
                is CapturedAssetState.Staged -> {
                    removeCapturedAsset(asset, currentAssetsCount = currentAssets.size)
                }
                is CapturedAssetState.Submitted -> {
                    removeSubmittedAsset(asset)
                }
            }
        }
    }

    /**
     * Cancels any pending submission of the asset with removal, then unstages it; a count of 1
     * means the last asset in the list was removed, so the view is told to finish.
     */
    internal suspend fun removeCapturedAsset(asset: CapturedAsset, currentAssetsCount: Int) {
        assetSubmitter.cancel(taskId = asset.taskId, uri = asset.uri, remove = true)
        workspaceAssetManager.unstageAsset(taskId = asset.taskId, uri = asset.uri)
        if (currentAssetsCount == 1) {
            // LiveData values must be set on the main thread, while this code may run on the
            // injected dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                command.value = Command.Finish()
            }
        }
    }

    internal suspend fun removeSubmittedAsset(asset: CapturedAsset) {
        // Any other state returns without a call or a command.
        if (asset.state !is CapturedAssetState.Submitted) return

        var deletionError: Command.ShowDeletionError? = null

        val assetId = asset.state.assetId
        if (assetId == null) {
            deletionError = Command.ShowDeletionError(DeletionError.NoAssetId())
        } else {
            @Suppress("TooGenericExceptionCaught")
            try {
                val response = armstrong.deleteAsset(assetId)
                if (response.isSuccessful) {
                    val currentAssets = assets.value
                    // The count is read from the list at this point; a null list counts as 0, so
                    // no Finish is sent.
                    removeCapturedAsset(asset, currentAssetsCount = currentAssets?.size ?: 0)
                } else {
                    deletionError = Command.ShowDeletionError(
                            DeletionError.ArmstrongError(HttpException(response))
                    )
                }
            } catch (e: Exception) {
                deletionError = Command.ShowDeletionError(DeletionError.ArmstrongError(e))
            }
        }

        // Only failures post a command here; on success the only possible command is Finish from
        // removeCapturedAsset.
        deletionError?.let {
            viewModelScope.launch(Dispatchers.Main) {
                command.value = it
            }
        }
    }
}
