package com.jalsalix.dragon.loggedin.task.capture

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.model.CapturedAssetState
import com.jalsalix.dragon.global.model.SubmissionState
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.capturegallery.CaptureTaskGalleryActivity
import com.jalsalix.dragon.loggedin.task.TaskActivity
import com.jalsalix.dragon.mediapicker.MediaPickerActivity
import com.jalsalix.dragon.mediapicker.MediaStoreStandIn
import com.jalsalix.dragon.mediapicker.clickText
import com.jalsalix.dragon.mediapicker.startLoggedIn
import com.jalsalix.dragon.mediapicker.tile
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ArmstrongService
import stubserver.S3Service
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CaptureTaskDetailsFragmentTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun stagesPickedMediaSubmitsItToTheUploadTargetAndDeletesTheSentAsset() {
        val app = startLoggedIn(server)
        val photoBytes = ByteArray(3000) { it.toByte() }
        MediaStoreStandIn.install().add("image/png", photoBytes)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val task = Robolectric.buildActivity(TaskActivity::class.java,
            TaskActivity.newIntent(app, "brief-open", "task-photos", TaskType.assetRequest, null)).setup().get()
        val fragment = task.supportFragmentManager.findFragmentById(R.id.task_fragment_container) as CaptureTaskDetailsFragment
        val model = fragment.captureTaskDetailsViewModel
        awaitOnMain { model.briefIsExpired.value == false && model.assetsByWorkspace.value != null }
        val workspace = fragment.requireView().findViewById<RecyclerView>(R.id.workspace_recycler_view)

        workspace.tile(1).performClick()
        val pick = shadowOf(task).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        picker.binding.imageRecyclerView.tile(1).performClick()
        picker.binding.mediaPickerToolbar.roundButton.performClick()
        shadowOf(task).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        awaitOnMain { model.submittableAssetCount.value == 1 }
        assertEquals("1", workspace.tile(0).findViewById<TextView>(R.id.count_text_view).text)

        val progress = mutableListOf<Any>()
        val submitter = ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.assetSubmitter
        task.findViewById<View>(R.id.task_action_button).performClick()
        awaitOnMain(30) {
            submitter.submissions.values.forEach { progress += it.state }
            model.assetsByWorkspace.value!!.submitted.size == 1
        }
        assertTrue(progress.any { it is SubmissionState.InProgress })
        val assetId = (model.assetsByWorkspace.value!!.submitted.single().state as CapturedAssetState.Submitted).assetId!!
        val asset = server.service<ArmstrongService>().assets.getValue(assetId)
        assertEquals("uploaded", asset["state"].asString)
        assertArrayEquals(photoBytes, server.service<S3Service>().objects["${asset["uploadBucket"].asString}/${asset["uploadKey"].asString}"])
        assertEquals(listOf("0", "1"), listOf(0, 2).map { workspace.tile(it).findViewById<TextView>(R.id.count_text_view).text.toString() })

        workspace.tile(3).performClick()
        val gallery = Robolectric.buildActivity(CaptureTaskGalleryActivity::class.java, shadowOf(task).nextStartedActivity).setup().get()
        awaitOnMain { gallery.binding.assetRecyclerView.adapter!!.itemCount == 1 }
        gallery.binding.assetRecyclerView.tile(0)
        awaitOnMain { gallery.binding.toolbar.toolbar.title == "1/1" }
        gallery.binding.toolbar.tripleDotButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = gallery.supportFragmentManager.fragments.filterIsInstance<AlertBottomSheetDialog>().single().requireView()
        assertTrue(clickText(confirm, app.getString(R.string.ws_delete_button)))
        awaitOnMain { assetId !in server.service<ArmstrongService>().assets && gallery.isFinishing }
    }
}
