/*
 * Opens MediaPickerActivity under Robolectric over MediaStoreStandIn, which installs in-memory
 * media under the MediaStore authority, and drives the picker through its grid, capture dialog and
 * permission dead state. The first test selects media, including a locked item, records a video
 * through the capture flow, and checks the result intent and that every cursor was closed. The
 * second test denies storage, follows the dead state to app settings, and checks that coming back
 * with permission granted fetches the media again. The main looper is idled after each step so
 * posted work has run before the asserts.
 */
package com.jalsalix.dragon.mediapicker

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The media picker picks listed and captured media but not locked items, and its permission dead
 * state leads to the app settings.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPickerActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val media = MediaStoreStandIn.install()
    private val storage = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun picksListedAndCapturedMediaButNotLockedOnes() {
        val photo = media.add("image/jpeg", ByteArray(10))
        val video = media.add("video/mp4", ByteArray(20), 65_000)
        val sent = media.add("image/png", ByteArray(5))
        shadowOf(app).grantPermissions(*storage, Manifest.permission.CAMERA)
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            MediaPickerActivity.newIntent(app, emptyList(), listOf(sent))).setup().get()
        val grid = picker.binding.imageRecyclerView
        // Grid position 0 is the capture tile, so a media item's tile sits one past its index in
        // the view model's list.
        fun tile(uri: android.net.Uri) = grid.tile(1 + picker.mediaPickerViewModel.media.value!!.indexOfFirst { it.uri == uri })

        // Three media rows plus the capture tile.
        assertEquals(4, grid.adapter!!.itemCount)
        // The duration 65_000 is in milliseconds, and 65 seconds shows as one minute and five
        // seconds.
        assertEquals("01:05", tile(video).findViewById<TextView>(R.id.duration_text_view).text)
        assertFalse(tile(sent).isEnabled)
        // The locked item is clicked too; the result check below shows that the click did not
        // select it.
        listOf(sent, photo, video).forEach { tile(it).performClick() }
        assertEquals(View.VISIBLE, picker.binding.mediaPickerToolbar.roundButton.visibility)
        assertEquals(app.getString(R.string.common_picker_add_button), picker.binding.mediaPickerToolbar.roundButton.text)

        grid.tile(0).performClick()
        idle()
        picker.supportFragmentManager.fragments.filterIsInstance<MediaTypeChooserDialog>().single()
            .requireDialog().findViewById<View>(R.id.video_button).performClick()
        idle()
        val capture = shadowOf(picker).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.action)
        // The captured video is added to the store before the result is delivered, so its row
        // exists when the picker handles the result.
        val captured = media.add("video/mp4", ByteArray(30), 2_000)
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, Intent().setData(captured))
        idle()

        // Four media rows now, plus the capture tile.
        assertEquals(5, grid.adapter!!.itemCount)
        picker.binding.mediaPickerToolbar.roundButton.performClick()
        assertEquals(setOf(photo, video, captured),
            MediaPickerActivity.getResultMediaItems(shadowOf(picker).resultIntent).map { it.uri }.toSet())
        assertTrue(media.cursors.all { it.isClosed })
    }

    @Test
    fun deadStateLeadsToAppSettingsAndRefetchesOnReturn() {
        media.add("image/jpeg", ByteArray(10))
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java,
            MediaPickerActivity.newIntent(app, emptyList(), emptyList())).setup().get()
        val request = shadowOf(picker).lastRequestedPermission
        // -1 is PackageManager.PERMISSION_DENIED, given for every requested permission.
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        idle()
        assertEquals(View.VISIBLE, picker.binding.storagePermissionDeadStateView.visibility)

        picker.binding.storagePermissionDeadStateView.getChildAt(0).performClick()
        val settings = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(*storage)
        // The settings result is CANCELED, yet the grid still refills, so the picker checks the
        // permission again instead of relying on the result code.
        shadowOf(picker).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        idle()

        assertEquals(View.GONE, picker.binding.storagePermissionDeadStateView.visibility)
        // The one media row plus the capture tile.
        assertEquals(2, picker.binding.imageRecyclerView.adapter!!.itemCount)
    }
}
