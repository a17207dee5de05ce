package com.jalsalix.dragon.global.submission

import android.content.ContentResolver
import android.net.Uri

import com.jalsalix.dragon.global.db.AppDatabase
import com.jalsalix.dragon.global.db.WorkspaceAssetDao
import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.telemetry.BreadcrumbId
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.TelemetryProvider

import java.io.FileNotFoundException

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps track of the assets staged for each task and mirrors their submission state.
 *
 * Clients of this class should:
 * 1) check [getAssets] on initialization for all assets
 * 2a) register to receive [Observer] updates or 2b) call [getAssets] frequently to get asset
 * updates
 *
 * @property assetSubmitter nullable because we may not always have this object. Without it no
 * submission state updates are received.
 */
class WorkspaceAssetManager(
    database: AppDatabase,
    private val upmId: String,
    private val assetSubmitter: AssetSubmitter?,
    private val contentResolver: ContentResolver,
    private val telemetryProvider: TelemetryProvider,
    private val dispatcher: CoroutineDispatcher,
) : AssetSubmitter.Observer {

    private val workspaceAssetDao = database.workspaceAssetDao()
    private val observers: MutableList<Observer> = mutableListOf()

    init {
        // Without a submitter no submission updates arrive; cleanup undoes this registration.
        assetSubmitter?.addObserver(this)
    }

    /**
     * Returns all assets of the task
     */
    fun getAssets(taskId: String): List<WorkspaceAsset> {
        // Rows whose uri no longer opens stay in the db; they are only hidden from the result.
        val all = workspaceAssetDao.get(upmId, taskId)

        // Do not include any assets whose uris are no longer available
        return all.filter { doesUriHaveFile(it.uri) }
    }

    /**
     * Add a [WorkspaceAsset] to the db with a [WorkspaceAssetState.STAGED] state.
     *
     * Throws [IllegalStateException] if the task already has an asset with the item's uri
     */
    @Throws(IllegalStateException::class)
    fun stageAsset(taskId: String, item: MediaItem) {

        val existingByTaskStaged = getAssets(taskId)
        // Only compares against assets whose file still opens, since getAssets drops the rest.
        if (existingByTaskStaged.any { it.uri == item.uri }) {
            throw IllegalStateException("Task $taskId already has staged uri ${item.uri}")
        }
        val asset = WorkspaceAsset(
            upmId = upmId,
            taskId = taskId,
            uri = item.uri,
            mimeType = item.mimeType,
            duration = item.duration,
            state = WorkspaceAssetState.STAGED,
            submittedAssetId = null,
        )
        workspaceAssetDao.insert(
            asset,
        )

        // Observers run synchronously after the insert, on the caller's thread.
        observers.forEach {
            it.onAssetStagedOrUnstaged(taskId, Update.AssetStaged(asset))
        }
    }

    @Throws(IllegalStateException::class)
    fun unstageAsset(taskId: String, uri: Uri) {

        // Deletes the row whatever its state; only setStagedAssetsForTask skips SUBMITTED assets.
        workspaceAssetDao.delete(upmId, taskId, uri)

        observers.forEach {
            it.onAssetStagedOrUnstaged(taskId, Update.AssetUnstaged(uri))
        }
    }

    fun setStagedAssetsForTask(taskId: String, items: List<MediaItem>) {
        // Compare our internal db to our input

        val existingByTaskStaged = getAssets(taskId)

        // Add
        items
            .filter { new ->
                existingByTaskStaged.none { existing -> existing.uri == new.uri }
            }
            .forEach {
                // A uri repeated within items reaches stageAsset twice, and the second call throws
                // IllegalStateException.
                stageAsset(taskId, it)
            }

        // Remove
        // Never remove a submitted asset
        existingByTaskStaged
            .filter { it.state != WorkspaceAssetState.SUBMITTED }
            .filter { existing ->
                items.none { item -> existing.uri == item.uri }
            }
            .forEach {
                unstageAsset(
                    taskId = taskId,
                    uri = it.uri,
                )
            }

        // Check that everything inserted properly
        try {
            // Here items holds only inputs whose uri cannot be opened, so 3 inputs with 1
            // unreadable record "Failed to stage 1 uri(s)". Any exception is swallowed, so
            // reporting never fails the call.
            val items = items.filterNot { item -> doesUriHaveFile(item.uri) }
            if (items.isNotEmpty()) {
                telemetryProvider.record(
                    HandledException(
                        exception = FileNotFoundException("Failed to stage ${items.size} uri(s)"),
                        breadcrumb = Breadcrumb(
                            level = BreadcrumbLevel.ERROR,
                            breadcrumbId = BreadcrumbId.FailedToStageAsset.id,
                            message = "Failed to stage ${items.size} uri(s)",
                        ),
                    ),
                )
            }
        } catch (_: Exception) {}
    }

    /**
     * Register a class to listen to updates about state changes to assets
     */
    fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /**
     * Stores the new state of the submitted asset; in-progress submissions leave it unchanged.
     */
    override fun onAssetSubmissionUpdated(submission: AssetSubmitter.Submission) {
        // Cancelled returns the asset to STAGED and Failed clears submittedAssetId; InProgress
        // maps to null, so nothing is written.
        val updatePair: Pair<WorkspaceAssetState, String?>? = when (val state = submission.state) {
            is SubmissionState.Succeeded -> WorkspaceAssetState.SUBMITTED to state.assetId
            is SubmissionState.Failed -> WorkspaceAssetState.FAILED to null
            is SubmissionState.Cancelled -> WorkspaceAssetState.STAGED to null
            is SubmissionState.InProgress -> null
        }
        val state = updatePair?.first
        val assetId = updatePair?.second
        if (state != null) {
            workspaceAssetDao.updateState(
                upmId = upmId,
                taskId = submission.id.taskId,
                uri = submission.id.uri,
                state = state,
                submittedAssetId = assetId,
            )
        }
    }

    /**
     * Removing a submission leaves the stored state and asset id as they are.
     */
    override fun onAssetSubmissionRemoved(id: AssetSubmitter.Submission.Id) {
    }

    private fun doesUriHaveFile(uri: Uri): Boolean {
        return try {
            // A null descriptor counts as no file; an opened descriptor is closed right away by
            // use.
            contentResolver.openFileDescriptor(uri, "r")?.use { true } ?: false
        } catch (_: FileNotFoundException) {
            false
        }
    }

    fun cleanup() {
        assetSubmitter?.removeObserver(this)
    }

    interface Observer {
        fun onAssetStagedOrUnstaged(
            taskId: String,
            update: Update,
        )
    }

    sealed class Update {
        class AssetStaged(public val asset: WorkspaceAsset) : Update()
        class AssetUnstaged(public val uri: Uri) : Update()
    }
}
