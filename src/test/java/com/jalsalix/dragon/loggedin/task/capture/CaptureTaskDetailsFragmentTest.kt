/*
 * Exercises the capture task screen against a stub server whose seed gains an extra task on the
 * closed brief. openTask builds TaskActivity for an assetRequest task and waits for two things:
 * the brief, read by reflection from the view model's briefLiveData field, and assetsByWorkspace.
 * The first test stages a photo picked in MediaPickerActivity and submits it, sampling submission
 * states and adapter notifications. It checks that the uploaded bytes reached the bucket, then
 * deletes the asset from the capture gallery. The second test checks that an expired brief blocks
 * picking. It then closes the server so a submission fails, and removes the failed item.
 */
package com.jalsalix.dragon.loggedin.task.capture

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.livedata.Resource
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.capturegallery.CaptureTaskGalleryActivity
import com.jalsalix.dragon.loggedin.task.TaskActivity
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.mediapicker.MediaPickerActivity
import com.jalsalix.dragon.mediapicker.MediaStoreStandIn
import com.jalsalix.dragon.mediapicker.clickText
import com.jalsalix.dragon.mediapicker.tile
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.ArmstrongService
import stubserver.S3Service
import stubserver.StubServer

/**
 * A capture task: picked media is staged, submitted to the stand-in bucket and deleted; an expired
 * brief refuses changes; a failed submission can be removed.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureTaskDetailsFragmentTest {
    /** The tests' seed with a capture task added to the closed brief. */
    private val server = StubServer(testSeed().apply {
        // Index 1 of briefs is the closed brief, which matches the added task's briefId.
        getAsJsonObject("armstrong").getAsJsonArray("briefs")[1].asJsonObject.getAsJsonArray("tasks").add(JsonParser.parseString(
            """{"id": "task-late", "briefId": "brief-closed", "title": "Late", "type": "assetRequest", "assets": [],
               "state": "incomplete", "creationDate": "2025-01-01T00:00:00Z", "modificationDate": "2025-01-01T00:00:00Z"}"""))
    })

    private fun openTask(app: Application, briefId: String, taskId: String): Pair<TaskActivity, CaptureTaskDetailsFragment> {
        val task = Robolectric.buildActivity(TaskActivity::class.java,
            TaskActivity.newIntent(app, briefId, taskId, TaskType.assetRequest, null)).setup().get()
        // The cast relies on assetRequest mapping to the capture fragment, as TaskActivityTest
        // checks.
        val fragment = task.supportFragmentManager.findFragmentById(R.id.task_fragment_container) as CaptureTaskDetailsFragment
        // The brief's loading state reads as not expired too, so the wait is for the brief itself.
        val brief = CaptureTaskDetailsViewModel::class.java.getDeclaredField("briefLiveData").apply { isAccessible = true }
        // isAccessible lets the test read the field directly; a Resource with non-null data marks
        // the loaded brief, and a non-null assetsByWorkspace marks the loaded workspace.
        awaitOnMain { fragment.captureTaskDetailsViewModel.run { (brief.get(this) as LiveData<*>).value.let { it is Resource<*> && it.data != null } && assetsByWorkspace.value != null } }
        return task to fragment
    }

    @After
    fun close() = server.close()

    @Test
    fun stagesPickedMediaSubmitsItToTheUploadTargetAndDeletesTheSentAsset() {
        val app = startSignedIn(server)
        // 3000 bytes counting upward and wrapping through toByte, so the bucket comparison catches
        // truncated or reordered uploads.
        val photoBytes = ByteArray(3000) { it.toByte() }
        MediaStoreStandIn.install().add("image/png", photoBytes)
        // Granting both media permissions lets the picker list the added MediaStore entry without
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val (task, fragment) = openTask(app, "brief-open", "task-photos")
        val model = fragment.captureTaskDetailsViewModel
        val workspace = fragment.requireView().findViewById<RecyclerView>(R.id.workspace_recycler_view)

        // Tile 1 starts the media picker for a result, captured from the task activity's shadow.
        workspace.tile(1).performClick()
        val pick = shadowOf(task).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        picker.binding.imageRecyclerView.tile(1).performClick()
        picker.binding.mediaPickerToolbar.roundButton.performClick()
        // The picker's result is handed back by hand, because the two activities are built
        // separately and Robolectric does not pass results between them.
        shadowOf(task).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        awaitOnMain { model.submittableAssetCount.value == 1 }
        // Tile 0's count reads 1 once the picked item is staged.
        assertEquals("1", workspace.tile(0).findViewById<TextView>(R.id.count_text_view).text)

        // The rows that the adapter's notifications add up to, to compare with its count.
        val adapter = workspace.adapter!!
        // notifiedRows starts at the current count and follows every insert, removal and full
        // change, so rows that change without a notification make it drift from itemCount.
        var notifiedRows = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { notifiedRows = adapter.itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { notifiedRows += itemCount }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { notifiedRows -= itemCount }
        })
        // States are sampled on each pass of the wait, because the in-progress state may not last
        // until the end.
        val progress = mutableListOf<Any>()
        // The asset submitter belongs to the logged-in module, so this relies on sign-in having
        // set loggedInModuleFlow.
        val submitter = ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.assetSubmitter
        task.findViewById<View>(R.id.task_action_button).performClick()
        // This wait passes 30 as a larger limit than the other waits, since the upload goes
        // through the server.
        awaitOnMain(30) {
            submitter.submissions.values.forEach { progress += it.state }
            model.assetsByWorkspace.value!!.submitted.size == 1
        }
        // At least one sample saw InProgress, so progress was reported before the item reached the
        // submitted list.
        assertTrue(progress.any { it is SubmissionState.InProgress })
        assertEquals(adapter.itemCount, notifiedRows)
        // The submitted item's state must be Submitted, with an asset id from the server.
        val assetId = (model.assetsByWorkspace.value!!.submitted.single().state as CapturedAssetState.Submitted).assetId!!
        val asset = server.service<ArmstrongService>().assets.getValue(assetId)
        assertEquals("uploaded", asset["state"].asString)
        // The stored object's key is built from the asset's uploadBucket and uploadKey, and its
        // bytes must equal the picked photo's.
        assertArrayEquals(photoBytes, server.service<S3Service>().objects["${asset["uploadBucket"].asString}/${asset["uploadKey"].asString}"])
        // After submission, tiles 0 and 2 read 0 and 1.
        assertEquals(listOf("0", "1"), listOf(0, 2).map { workspace.tile(it).findViewById<TextView>(R.id.count_text_view).text.toString() })

        // Tile 3 starts the capture gallery, which lists the one submitted asset.
        workspace.tile(3).performClick()
        val gallery = Robolectric.buildActivity(CaptureTaskGalleryActivity::class.java, shadowOf(task).nextStartedActivity).setup().get()
        awaitOnMain { gallery.binding.assetRecyclerView.adapter!!.itemCount == 1 }
        gallery.binding.assetRecyclerView.tile(0)
        awaitOnMain { gallery.binding.toolbar.toolbar.title == "1/1" }
        gallery.binding.toolbar.tripleDotButton.performClick()
        // Idling lets the dialog fragment's transaction commit before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = gallery.supportFragmentManager.fragments.filterIsInstance<AlertBottomSheetDialog>().single().requireView()
        assertTrue(clickText(confirm, app.getString(R.string.ws_delete_button)))
        // Confirming the delete removes the asset from the server and finishes the gallery.
        awaitOnMain { assetId !in server.service<ArmstrongService>().assets && gallery.isFinishing }
    }

    @Test
    fun expiredBriefRefusesChangesAndAFailedSubmissionCanBeRemoved() {
        val app = startSignedIn(server)
        // task-late is the task added to the closed brief's seed.
        val (lateTask, lateFragment) = openTask(app, "brief-closed", "task-late")
        lateFragment.requireView().findViewById<RecyclerView>(R.id.workspace_recycler_view).tile(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No picker was started: the tap on the expired brief showed an alert with the
        // expired-brief message instead.
        assertEquals(null, shadowOf(lateTask).nextStartedActivityForResult)
        assertEquals(app.getString(R.string.info_no_modify_expired_brief), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // The photo is staged directly through onStagedMediaItemsChanged rather than through the
        // picker.
        val photo = MediaStoreStandIn.install().add("image/png", ByteArray(10))
        val (task, fragment) = openTask(app, "brief-open", "task-photos")
        val model = fragment.captureTaskDetailsViewModel
        model.onStagedMediaItemsChanged(listOf(MediaItem(photo, "image/png", 0)))
        awaitOnMain { model.submittableAssetCount.value == 1 }
        // Once the server is closed, the submission's requests fail, and the staged item shows its
        // error icon.
        server.close()
        task.findViewById<View>(R.id.task_action_button).performClick()
        val workspace = fragment.requireView().findViewById<RecyclerView>(R.id.workspace_recycler_view)
        awaitOnMain { workspace.tile(2).findViewById<View>(R.id.error_image_view).visibility == View.VISIBLE }
        workspace.tile(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the failed item opens a bottom-sheet choice on the task activity that includes a
        // remove button.
        val choice = task.supportFragmentManager.fragments.filterIsInstance<AlertBottomSheetDialog>().single().requireView()
        assertTrue(clickText(choice, app.getString(R.string.common_remove_button)))
        // Removing the item empties the staged workspace.
        awaitOnMain { model.assetsByWorkspace.value!!.staged.isEmpty() }
    }
}
