/*
 * Merges each task's workspace assets with their submission progress into one stream of captured
 * assets. The flow first builds the list from the workspace manager, letting any matching
 * submission decide each asset's state, and emits it as the initial fetch. Two observers then keep
 * a local list in step: stage and unstage events add or remove entries, while submission updates
 * and removals replace the matching entry. Every emission carries the whole current list plus an
 * UpdateType saying what changed, and both observers are removed when collection ends.
 */
package com.jalsalix.dragon.global.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.jalsalix.dragon.global.model.AssetMeta
import com.jalsalix.dragon.global.model.CapturedAsset
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.StagedCapturedAssetDetails
import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.submission.AssetSubmitter
import com.jalsalix.dragon.global.submission.WorkspaceAsset
import com.jalsalix.dragon.global.submission.WorkspaceAssetManager
import com.jalsalix.dragon.global.submission.WorkspaceAssetState
import com.jalsalix.dragon.global.submission.submissionIdOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Keeps no asset list of its own; each collection of getAssetUpdatesFlow builds and updates a
 * separate list.
 */
class CapturedAssetRepository(private val submitter: AssetSubmitter,
                              private val workspaceAssetManager: WorkspaceAssetManager,
                              private val dispatcher: CoroutineDispatcher) {

    /**
     * Runs the flow on the given dispatcher; the observers inside it stay registered only while
     * the LiveData keeps the flow collected.
     */
    @ExperimentalCoroutinesApi
    fun getAssetUpdates(taskId: String): LiveData<CapturedAssetUpdate> = getAssetUpdatesFlow(taskId).asLiveData(context = dispatcher)

    /**
     * Return all assets per [taskId].
     *
     * When either the workspace asset data or the submission data is updated, the flow will emit with those changes.
     * If neither data changes, this flow emits the latest data for all Assets (i.e [WorkspaceAssetManager] data enriched by
     * [AssetSubmitter] data).
     */
    @ExperimentalCoroutinesApi
    fun getAssetUpdatesFlow(taskId: String): Flow<CapturedAssetUpdate> = callbackFlow {
        // Reassigned by every observer callback, so each event is applied to the list left by the
        // one before it.
        var assets = workspaceAssetManager.getAssets(taskId)
            .map { asset ->
                submitter.submissions[submissionIdOf(asset.taskId, asset.uri)]?.let { submission ->
                    convertSubmissionToCapturedAsset(submission, asset.assetMetaFromWorkspaceAsset())
                } ?: run {
                    // With no submission for this asset, its state comes from the workspace state
                    // alone.
                    asset.convertWorkspaceAssetToCapturedAsset()
                }
            }

        // After getting the initial list of assets, send assets down immediately
        offer(CapturedAssetUpdate(assets, UpdateType.InitialFetch))

        // Observe any workspace asset data changes for currently recording to `taskId`.
        val workspaceAssetManagerObserver = object : WorkspaceAssetManager.Observer {
            // Callbacks from other tasks return before the list is touched or anything is emitted.
            override fun onAssetStagedOrUnstaged(observedTaskId: String, workspaceUpdate: WorkspaceAssetManager.Update) {
                // If this isn't the currently watched for `taskId` then simply ignore it.
                if (taskId != observedTaskId) return

                val updatedAssets = when (workspaceUpdate) {
                    is WorkspaceAssetManager.Update.AssetStaged -> {
                        val capturedAsset = workspaceUpdate.asset.convertWorkspaceAssetToCapturedAsset()
                        // Works on a copy, so the list emitted earlier is never mutated. The new
                        // entry is appended without checking for an existing entry with the same
                        // uri.
                        val stagedAssets = assets.toMutableList().apply {
                            add(capturedAsset)
                        }
                        CapturedAssetUpdate(stagedAssets, UpdateType.AssetStaged(capturedAsset))
                    }
                    is WorkspaceAssetManager.Update.AssetUnstaged -> {
                        val remainingAssets = assets.toMutableList().apply {
                            // Removes every entry with this uri; if none match, the unchanged list
                            // is still emitted as AssetUnstaged.
                            removeIf { it.uri == workspaceUpdate.uri }
                        }
                        CapturedAssetUpdate(remainingAssets, UpdateType.AssetUnstaged(workspaceUpdate.uri))
                    }
                }
                // Stores the new list before emitting, so the next event from either observer
                // starts from it.
                assets = updatedAssets.assets
                offer(updatedAssets)
            }
        }
        workspaceAssetManager.addObserver(workspaceAssetManagerObserver)

        // Observe any updates to submission data. The CapturedAssetRepository will only send data for the currently
        // observed task.
        val assetSubmitterObserver = object: AssetSubmitter.Observer {
            override fun onAssetSubmissionUpdated(submission: AssetSubmitter.Submission) {
                // If this isn't the currently watched for `taskId` then simply ignore it.
                if (submission.id.taskId != taskId) return

                // Stays null when no entry matches the submission's uri; then nothing is emitted.
                var updatedCapturedAsset: CapturedAsset? = null
                assets = assets.map {
                    if (submission.id.taskId == it.taskId && submission.id.uri == it.uri) {
                        // Keeps the entry's existing meta and takes only the state from the
                        // submission.
                        convertSubmissionToCapturedAsset(submission, it.meta).apply {
                            updatedCapturedAsset = this
                        }
                    } else {
                        it
                    }
                }
                updatedCapturedAsset?.let { capturedAsset ->
                    val updateType: UpdateType = if (capturedAsset.state is CapturedAssetState.Submitted) {
                        UpdateType.AssetSubmissionSucceeded(asset = capturedAsset)
                    } else {
                        UpdateType.AssetSubmissionProgressed(asset = capturedAsset)
                    }
                    offer(CapturedAssetUpdate(assets, updateType))
                }
            }

            override fun onAssetSubmissionRemoved(id: AssetSubmitter.Submission.Id) {
                // If this isn't the currently watched for `taskId` then simply ignore it.
                if (id.taskId != taskId) return

                var updatedCapturedAsset: CapturedAsset? = null
                assets = assets.map {
                    if (id.taskId == it.taskId && id.uri == it.uri) {
                        // Whatever state the entry had, even Submitted, it returns to an idle
                        // staged state with its meta kept.
                        CapturedAsset(it.taskId, it.uri, it.meta, CapturedAssetState.Staged(StagedCapturedAssetDetails.Idle())).apply {
                            updatedCapturedAsset = this
                        }
                    } else {
                        it
                    }
                }
                // Removal is reported as progress, not as a separate update type.
                updatedCapturedAsset?.let { capturedAsset ->
                    offer(CapturedAssetUpdate(assets, UpdateType.AssetSubmissionProgressed(capturedAsset)))
                }
            }
        }
        // Registered only after the initial emission, so a submission change in between is not
        // reflected until the next callback.
        submitter.addObserver(assetSubmitterObserver)
        // Suspends until the collector cancels, then detaches both observers so they no longer
        // touch this flow's list.
        awaitClose {
            workspaceAssetManager.removeObserver(workspaceAssetManagerObserver)
            submitter.removeObserver(assetSubmitterObserver)
        }
    }

    /**
     * The workspace holds no failed step or error, so FAILED becomes a Failed detail with both
     * fields null.
     */
    private fun WorkspaceAsset.convertWorkspaceAssetToCapturedAsset(): CapturedAsset {
        val capturedAssetState = when (state) {
            WorkspaceAssetState.STAGED -> CapturedAssetState.Staged(StagedCapturedAssetDetails.Idle())
            WorkspaceAssetState.SUBMITTED -> CapturedAssetState.Submitted(submittedAssetId)
            WorkspaceAssetState.FAILED -> CapturedAssetState.Staged(StagedCapturedAssetDetails.Failed(null, null))
        }

        return CapturedAsset(taskId, uri, assetMetaFromWorkspaceAsset(), capturedAssetState)
    }

    /**
     * Cancelled maps to the same idle staged state as an asset that was never submitted; only
     * Succeeded yields Submitted.
     */
    private fun convertSubmissionToCapturedAsset(submission: AssetSubmitter.Submission, assetMeta: AssetMeta): CapturedAsset {
        val capturedAssetState = when (val state = submission.state) {
            is SubmissionState.Failed -> {
                CapturedAssetState.Staged(StagedCapturedAssetDetails.Failed(failedStep = state.step, error = state.error))
            }
            is SubmissionState.Cancelled -> CapturedAssetState.Staged(StagedCapturedAssetDetails.Idle())
            is SubmissionState.InProgress -> CapturedAssetState.Staged(StagedCapturedAssetDetails.InProgress(currentStep = state.stepState, cancelRequested = state.cancelRequested))
            is SubmissionState.Succeeded -> CapturedAssetState.Submitted(state.assetId)
        }

        return CapturedAsset(submission.id.taskId, submission.id.uri, assetMeta, capturedAssetState)
    }

    /**
     * Tells collectors which single change produced an emission; InitialFetch is sent once per
     * collection, first.
     */
    sealed class UpdateType {
        object InitialFetch: UpdateType()
        class AssetStaged(val asset: CapturedAsset): UpdateType()
        class AssetUnstaged(val uri: Uri): UpdateType()
        class AssetSubmissionProgressed(val asset: CapturedAsset): UpdateType()
        class AssetSubmissionSucceeded(val asset: CapturedAsset): UpdateType()
    }

    /**
     * Pairs the full current list with the change that produced it, so a collector can redraw
     * everything or act on the one change.
     */
    data class CapturedAssetUpdate(
        val assets: List<CapturedAsset>,
        val update: UpdateType
    )
}
