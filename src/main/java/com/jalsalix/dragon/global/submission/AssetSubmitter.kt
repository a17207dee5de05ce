/*
 * Runs batches of content URIs through a four-step asset submission: one registration call to the
 * armstrong API, then for each URI a copy into the cache directory, an upload through the Uploader
 * with the S3 credentials returned at registration, and a finalize call marking the asset uploaded
 * or failed. Every state change goes through notifyUpdate, which keeps the submissions map and
 * tells observers. Only the start notification may add an entry, so later updates for a removed
 * entry are dropped. Cancellation is cooperative: cancel records the Id, each step checks it
 * before running, and a CancellationException ends the entry as Cancelled rather than Failed.
 */
package com.jalsalix.dragon.global.submission

import android.content.Context
import android.net.Uri

import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.model.SubmissionState.InProgress
import com.jalsalix.dragon.global.model.SubmissionStep
import com.jalsalix.dragon.global.model.SubmissionStepState
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.network.armstrong.model.AssetState
import com.jalsalix.dragon.global.network.armstrong.model.CreateAssetParams
import com.jalsalix.dragon.global.network.armstrong.model.CreateAssetParamsAssets
import com.jalsalix.dragon.global.network.armstrong.model.UpdateAssetParams
import com.jalsalix.dragon.global.network.toResult
import com.jalsalix.dragon.global.submission.AssetSubmitter.Submission.Id
import com.jalsalix.dragon.global.submission.Uploader.S3Credentials

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AssetSubmitter(
    internal val uploader: Uploader<Id>,
    private val armstrong: DefaultApi,
    private val dispatcher: CoroutineDispatcher
) {

    class Submission(val id: Id, val state: SubmissionState) {
        data class Id(val taskId: String, val uri: Uri)
    }

    interface Observer {
        fun onAssetSubmissionUpdated(submission: Submission)
        fun onAssetSubmissionRemoved(id: Id)
    }

    // When positive, each finalize step fails on purpose and decrements this count
    private var forceSubmissionErrorCount = 0

    /**
     * Ids whose cancellation was requested; each step checks this set before it runs, and submit
     * clears the set's entries for the task and URIs it is given, so a cancelled submission can be
     * retried.
     */
    private val cancellationRequests = mutableSetOf<Id>()

    private val _submissions = mutableMapOf<Id, Submission>()
    val submissions: Map<Id, Submission> get() = _submissions

    private val observers = mutableListOf<Observer>()
    fun addObserver(observer: Observer) {
        observers.add(observer)
    }
    fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }

    /**
     * The work runs in GlobalScope on the given dispatcher, so submit returns at once and the work
     * is not tied to the caller's lifecycle; the whole batch shares one registration request, and
     * the URIs are then processed one after another.
     */
    fun submit(context: Context, briefId: String, taskId: String, uris: List<Uri>) {
        // Unmark as cancelled if retrying a cancelled upload
        uris.forEach { cancellationRequests.remove(submissionIdOf(taskId, it)) }

        GlobalScope.launch(dispatcher) {
            uris.forEach { uri -> notifySubmissionStarted(taskId, uri) }

            // Registration is all-or-nothing: if any URI has no MIME type or the create call
            // throws, every URI in the batch is marked failed at REGISTER.
            val result = try {
                val assets = uris.map { uri ->
                    val mimeType = context.contentResolver.getType(uri)
                        ?: throw IllegalArgumentException("No mime type found for file")

                    CreateAssetParamsAssets(mimeType)
                }

                armstrong.createAsset(CreateAssetParams(assets, taskId, briefId)).toResult()
            } catch (error: Exception) {
                uris.forEach { uri ->
                    handleSubmissionFailed(taskId, uri, null, SubmissionStep.REGISTER, error)
                }

                return@launch
            }

            // Assets are paired with URIs by position, so a count mismatch fails the whole batch;
            // for example, three URIs answered with two assets marks all three failed.
            if (result.assets.size != uris.size) {
                uris.forEach { uri ->
                    handleSubmissionFailed(taskId, uri, null, SubmissionStep.REGISTER, IllegalStateException())
                }

                return@launch
            }

            val s3 = result.s3Credentials
            // The shared S3 session fields are combined with each asset's own uploadKey;
            // submitSingle suspends until it finishes, so files are handled sequentially, not in
            // parallel.
            uris.forEachIndexed { i, uri ->
                val asset = result.assets[i]
                val credentials = S3Credentials(
                    s3.accessKeyId,
                    s3.secretAccessKey,
                    s3.sessionToken,
                    s3.region,
                    s3.bucket,
                    asset.uploadKey
                )

                submitSingle(context, taskId, asset.id, uri, credentials)
            }
        }
    }

    internal suspend fun submitSingle(
        context: Context,
        taskId: String,
        assetId: String,
        uri: Uri,
        credentials: S3Credentials
    ) {
        val id = submissionIdOf(taskId, uri)
        val file = try {
            // Cancellation is checked only before the copy starts; a request that arrives mid-copy
            // is seen at the upload step.
            val result = runOrThrowIfSubmissionCancelled(id) { download(context, assetId, taskId, uri) }
            notifySubmissionStepSucceeded(taskId, uri, SubmissionStep.DOWNLOAD)

            result
        } catch (error: Exception) {
            handleSubmissionFailed(taskId, uri, assetId, SubmissionStep.DOWNLOAD, error)
            return
        }

        try {
            runOrThrowIfSubmissionCancelled(id) {
                // Progress from the uploader is republished as UPLOAD progress; cancel also passes
                // this same Id to uploader.cancel.
                uploader.upload(id, context, file, credentials) { progress ->
                    notifySubmissionProgressed(taskId, uri, SubmissionStep.UPLOAD, progress)
                }
            }

            notifySubmissionStepSucceeded(taskId, uri, SubmissionStep.UPLOAD)
        } catch (error: Exception) {
            // For errors other than cancellation, the asset is reported failed on the server; any
            // error from that report is swallowed so the local failure below is still recorded.
            if (error !is CancellationException) {
                // Don't mark upload as failed if it failed due to cancellation. Cancellations should be allowed to resume.
                try { finalize(assetId, error) } catch (ignore: Exception) {}
            }

            handleSubmissionFailed(taskId, uri, assetId, SubmissionStep.UPLOAD, error)
            return
        }

        // A forced error is thrown here, before finalize runs, so it shows up as a FINALIZE
        // failure even though the upload itself succeeded.
        try {
            if (forceSubmissionErrorCount > 0) {
                forceSubmissionErrorCount--
                throw IllegalStateException("Forced submission error")
            }

            runOrThrowIfSubmissionCancelled(id) { finalize(assetId, null) }
            notifySubmissionStepSucceeded(taskId, uri, SubmissionStep.FINALIZE)
        } catch (error: Exception) {
            handleSubmissionFailed(taskId, uri, assetId, SubmissionStep.FINALIZE, error)
            return
        }
        handleSubmissionSucceeded(taskId, uri, assetId)
    }

    private fun throwIfSubmissionCancelled(id: Id) {
        if (cancellationRequests.contains(id))
            throw CancellationException("Submission has been requested to be cancelled")
    }

    /**
     * The check runs once, before block; the block is not interrupted by a cancellation requested
     * while it runs.
     */
    internal suspend fun <T> runOrThrowIfSubmissionCancelled(id: Id, block: suspend () -> T): T {
        throwIfSubmissionCancelled(id)
        return block()
    }

    private fun download(context: Context, assetId: String, taskId: String, uri: Uri): File {
        // The timestamp suffix gives each attempt for the same asset its own file name.
        val dest = File(context.cacheDir, "submission-${assetId}-${System.currentTimeMillis()}")
        // When the resolver returns no stream, the copy is skipped and dest is returned as is.
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(dest).use { output ->
                val buffer = ByteArray(4096)
                // Copies in 4 KB chunks until read returns a negative count at end of stream.
                while (true) {
                    val bytesRead = input.read(buffer)
                    if (bytesRead < 0) break

                    output.write(buffer, 0, bytesRead)
                }

                output.flush()
            }
        }

        return dest
    }

    /**
     * A null error marks the asset uploaded with no message; otherwise it is marked failed with
     * the error's localized message.
     */
    internal suspend fun finalize(assetId: String, error: Exception?) {
        armstrong.updateAsset(assetId, UpdateAssetParams(
            error?.localizedMessage,
            if (error == null) AssetState.uploaded else AssetState.failed
        )).toResult()
    }

    /**
     * This is the only notification that passes allowInsert, so it creates the map entry that
     * every later update for this Id needs.
     */
    private fun notifySubmissionStarted(taskId: String, uri: Uri) = Id(taskId, uri).let { id ->
        Submission(id, InProgress(SubmissionStepState.InProgress(SubmissionStep.REGISTER, 0.0), cancellationRequests.contains(id)))
            .let { notifyUpdate(it, allowInsert = true) }
    }

    internal fun notifySubmissionProgressed(taskId: String, uri: Uri, step: SubmissionStep, progress: Double) {
        Id(taskId, uri).let { id ->
            Submission(id, InProgress(SubmissionStepState.InProgress(step, progress), cancellationRequests.contains(id)))
                .also { notifyUpdate(it) }
        }
    }

    /**
     * Only entries still InProgress get their cancel flag set; finished or unknown entries are
     * left untouched.
     */
    private fun notifySubmissionCancelRequested(taskId: String, uri: Uri) {
        val id = Id(taskId, uri)
        val current = _submissions[id] ?: return
        if (current.state !is InProgress)
            return

        Submission(id, InProgress(current.state.stepState, true))
            .also { notifyUpdate(it) }
    }

    private fun notifySubmissionStepSucceeded(taskId: String, uri: Uri, step: SubmissionStep) {
        Id(taskId, uri).let { id ->
            Submission(id, InProgress(SubmissionStepState.Succeeded(step), cancellationRequests.contains(id)))
                .also { notifyUpdate(it) }
        }
    }

    private fun handleSubmissionSucceeded(taskId: String, uri: Uri, assetId: String) = Id(taskId, uri).let { id ->
        Submission(id, SubmissionState.Succeeded(assetId))
            .let { notifyUpdate(it) }
    }

    /**
     * A CancellationException at any step ends as Cancelled with no step recorded; every other
     * error keeps the step it failed at.
     */
    private fun handleSubmissionFailed(taskId: String, uri: Uri, assetId: String?, step: SubmissionStep, error: Exception) = Id(taskId, uri).let { id ->
        Submission(id, if (error is CancellationException) SubmissionState.Cancelled else SubmissionState.Failed(step, error))
            .let { notifyUpdate(it) }
    }

    /**
     * Without allowInsert, updates for an Id missing from the map are ignored, so an entry removed
     * via cancel(remove = true) does not come back when its coroutine later reports progress or a
     * result.
     */
    private fun notifyUpdate(submission: Submission, allowInsert: Boolean = false) {
        if (allowInsert || _submissions.containsKey(submission.id)) {
            _submissions[submission.id] = submission
            observers.forEach { it.onAssetSubmissionUpdated(submission) }
        }
    }

    /**
     * With remove, the entry is dropped and observers are told, but the Id is not added to
     * cancellationRequests. Otherwise the Id is marked once and the in-progress entry gets its
     * cancel flag. In both cases the uploader receives the cancel.
     */
    fun cancel(taskId: String, uri: Uri, remove: Boolean) = submissionIdOf(taskId, uri).let { id ->
        if (remove) {
            if (_submissions.remove(id) != null) {
                observers.forEach { it.onAssetSubmissionRemoved(id) }
            }
        } else if (!cancellationRequests.contains(id)) {
            cancellationRequests.add(id)
            notifySubmissionCancelRequested(taskId, uri)
        }

        uploader.cancel(id)
    }

}
