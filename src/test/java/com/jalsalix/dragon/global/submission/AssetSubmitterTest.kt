package com.jalsalix.dragon.global.submission

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.db.AppDatabase
import com.jalsalix.dragon.global.di.NetworkAvailabilityListener
import com.jalsalix.dragon.global.di.NetworkStateListener
import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.network.armstrong.api.DefaultApi
import com.jalsalix.dragon.global.network.armstrong.infrastructure.ApiClient
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.testSeed
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.ArmstrongService
import stubserver.S3Service
import stubserver.StubServer

/**
 * AssetSubmitter registers, uploads and finalizes staged files against the stand-in backend and
 * bucket, and cancels one.
 */
@RunWith(RobolectricTestRunner::class)
class AssetSubmitterTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: StubServer
    private lateinit var submitter: AssetSubmitter
    private lateinit var workspace: WorkspaceAssetManager
    /**
     * Discards all logs and records.
     */
    private val telemetry = object : TelemetryProvider {
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        override fun record(telemetry: Telemetry) {}
    }

    /** Serves the files of the test's cache dir as content://dragon.test.files/<name>. */
    class Files : ContentProvider() {
        override fun onCreate() = true
        /**
         * The type is decided by the extension only: "a.png" gives image/png, while "b.mp4" or any
         * other name gives video/mp4.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".png")) "image/png" else "video/mp4"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * Only getType and openFile are used; the other operations return null or zero rows.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun setUp() {
        server = StubServer(testSeed())
        // The S3 endpoint has to be in the default preferences before any upload, so it is
        // committed synchronously here.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.pref_key_s3_endpoint_url), server.baseUrl + "/s3").commit()
        // Registers Files under the authority that stage builds its URIs with.
        Robolectric.setupContentProvider(Files::class.java, "dragon.test.files")
        val api = ApiClient(basePath = server.urlOf("/armstrong")).createService(DefaultApi::class.java)
        // Reports no network changes, so the Uploader never receives availability callbacks.
        val noNetworkChanges = object : NetworkStateListener {
            override fun addCallback(callback: NetworkAvailabilityListener) {}
            override fun removeCallback(callback: NetworkAvailabilityListener) {}
        }
        submitter = AssetSubmitter(Uploader(noNetworkChanges), api, Dispatchers.IO)
        // The second test opens this same database file name again.
        val database = AppDatabase.create(context, "workspace-test.db")
        workspace = WorkspaceAssetManager(database, "upm-1", submitter, context.contentResolver, telemetry, Dispatchers.IO)
    }

    @After
    fun tearDown() = server.close()

    private fun stage(name: String, bytes: ByteArray): Uri {
        File(context.cacheDir, name).writeBytes(bytes)
        val uri = Uri.parse("content://dragon.test.files/$name")
        // The MIME type is read through the content resolver, so it comes from Files.getType.
        io { workspace.stageAsset("task-photos", MediaItem(uri, context.contentResolver.getType(uri)!!, 0)) }
        return uri
    }

    /** Room refuses the main thread. */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Runs the main looper (the transfer callbacks arrive there) until every submission has ended
     * and the workspace has stored each success, which it does after the submitter's map changes.
     */
    private fun awaitSubmissions(count: Int) = awaitOnMain(30) {
        // At least count entries have to exist, and none may still be InProgress; any other state
        // counts as ended.
        val ended = submitter.submissions.size >= count && submitter.submissions.values.none { it.state is SubmissionState.InProgress }
        // The workspace's SUBMITTED rows also have to match the Succeeded entries; for example,
        // two Succeeded entries with only one SUBMITTED row keep the wait going.
        ended && io { workspace.getAssets("task-photos") }.count { it.state == WorkspaceAssetState.SUBMITTED } ==
            submitter.submissions.values.count { it.state is SubmissionState.Succeeded }
    }

    private fun objectOf(assetId: String): ByteArray? {
        val asset = server.service<ArmstrongService>().assets.getValue(assetId)
        // The key is "<uploadBucket>/<uploadKey>" from the asset record; null means the bucket
        // never got the object, and an unknown assetId throws from getValue.
        return server.service<S3Service>().objects["${asset["uploadBucket"].asString}/${asset["uploadKey"].asString}"]
    }

    @Test
    fun submitRegistersUploadsAndFinalizesTwoStagedFiles() {
        // 3000 bytes whose values wrap every 256 (index 200 holds -56), so reordered or truncated
        // data would not match.
        val photo = stage("a.png", ByteArray(3000) { it.toByte() })
        val video = stage("b.mp4", "moving picture".toByteArray())
        // Both files have to be STAGED before submit.
        assertEquals(listOf(WorkspaceAssetState.STAGED, WorkspaceAssetState.STAGED), io { workspace.getAssets("task-photos") }.map { it.state })

        submitter.submit(context, "brief-open", "task-photos", listOf(photo, video))
        awaitSubmissions(2)

        // The cast throws unless the submission Succeeded.
        val assetIds = listOf(photo, video).map { uri ->
            (submitter.submissions.getValue(submissionIdOf("task-photos", uri)).state as SubmissionState.Succeeded).assetId
        }
        assertArrayEquals(ByteArray(3000) { it.toByte() }, objectOf(assetIds[0]))
        assertArrayEquals("moving picture".toByteArray(), objectOf(assetIds[1]))
        // Finalizing leaves each backend asset in state "uploaded".
        assertEquals(listOf("uploaded", "uploaded"), assetIds.map { server.service<ArmstrongService>().assets.getValue(it)["state"].asString })
        val stored = io { workspace.getAssets("task-photos") }.associateBy { it.uri }
        assertEquals(WorkspaceAssetState.SUBMITTED, stored.getValue(photo).state)
        // The workspace stored each backend asset id against its URI.
        assertEquals(assetIds, listOf(stored.getValue(photo).submittedAssetId, stored.getValue(video).submittedAssetId))
    }

    @Test
    fun cancelStopsOneSubmissionAndLeavesItStaged() {
        val kept = stage("c.png", "kept".toByteArray())
        val cancelled = stage("d.png", "cancelled".toByteArray())
        // A task waiting on the gate occupies the single thread, so nothing the new submitter
        // dispatches can run until countDown.
        val gate = CountDownLatch(1)
        val single = Executors.newSingleThreadExecutor()
        single.execute { gate.await() }
        // Rebuilds the submitter on the gated thread, reusing the uploader with a fresh API
        // client.
        submitter = AssetSubmitter(submitter.uploader, ApiClient(basePath = server.urlOf("/armstrong")).createService(DefaultApi::class.java), single.asCoroutineDispatcher())
        workspace.cleanup()
        // After cleanup of the old workspace, a new one on the same database file is tied to the
        // new submitter.
        workspace = WorkspaceAssetManager(AppDatabase.create(context, "workspace-test.db"), "upm-1", submitter, context.contentResolver, telemetry, Dispatchers.IO)

        submitter.submit(context, "brief-open", "task-photos", listOf(kept, cancelled))
        // Cancelled while the gate still holds, so the cancellation lands before any work runs for
        // either URI.
        submitter.cancel("task-photos", cancelled, remove = false)
        gate.countDown()
        awaitSubmissions(2)

        assertTrue(submitter.submissions.getValue(submissionIdOf("task-photos", cancelled)).state is SubmissionState.Cancelled)
        val keptId = (submitter.submissions.getValue(submissionIdOf("task-photos", kept)).state as SubmissionState.Succeeded).assetId
        assertArrayEquals("kept".toByteArray(), objectOf(keptId))
        // Only the kept file reached the bucket.
        assertEquals(1, server.service<S3Service>().objects.size)
        val stored = io { workspace.getAssets("task-photos") }.associateBy { it.uri }
        assertEquals(WorkspaceAssetState.SUBMITTED, stored.getValue(kept).state)
        // remove = false leaves the cancelled file STAGED in the workspace.
        assertEquals(WorkspaceAssetState.STAGED, stored.getValue(cancelled).state)
        // shutdown lets the queued work drain, and the wait for it is bounded at ten seconds.
        single.shutdown()
        single.awaitTermination(10, TimeUnit.SECONDS) // the cancelled asset's write comes after its map entry
    }
}
