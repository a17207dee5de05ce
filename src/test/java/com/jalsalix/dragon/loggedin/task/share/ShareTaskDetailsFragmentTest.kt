/*
 * Covers a share task from selection through the chooser to completion. The stub server is seeded
 * with two provided images and a channel config that names the app's package and sets
 * shallowLinkImageThreshold to 3. The package is installed first, so the share reaches the chooser
 * rather than a missing-app toast. The test toggles selection mode, selects both tiles, opens the
 * gallery, reopens its drawer and copies the caption to enable the FAB. It then checks the
 * SEND_MULTIPLE intent and its file provider streams, completes from the gallery and checks that
 * the task screen has reset.
 */
package com.jalsalix.dragon.loggedin.task.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.loggedin.sharegallery.ShareGalleryActivity
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * A share task: the selected assets go to the channel's app through the share gallery's drawer.
 */
@RunWith(RobolectricTestRunner::class)
class ShareTaskDetailsFragmentTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun sharesTheSelectedAssetsToTheChannelsApp() {
        seedShareTask(server, 2, """{"packageName": "com.instagram.android", "shallowLinkImageThreshold": 3}""")
        val app = startSignedIn(server)
        installApp("com.instagram.android")
        val fragment = openShareTask(2)
        val grid = fragment.binding.shareRecyclerView

        // The prompt follows the mode at once: Select, Cancel, then Select again.
        val prompt = fragment.binding.numberSelectedTextView
        // The select button toggles: the first tap enters selecting, the second cancels, and the
        // third enters selecting again.
        fragment.binding.selectButton.performClick()
        assertEquals(app.getString(R.string.share_task_selecting_prompt), prompt.text.toString())
        fragment.binding.selectButton.performClick()
        assertEquals(app.getString(R.string.share_task_select_prompt), prompt.text.toString())
        fragment.binding.selectButton.performClick()
        // Waiting for any pending layout means the children at 0 and 1 are bound tiles when
        // clicked.
        awaitOnMain { !grid.isLayoutRequested }
        grid.getChildAt(0).performClick()
        grid.getChildAt(1).performClick()
        // Two selected items put 2 in the prompt.
        assertEquals(app.getString(R.string.share_task_items_selected, 2), prompt.text.toString())
        val task = fragment.requireActivity()
        task.findViewById<Button>(R.id.task_action_button).performClick()

        val controller = Robolectric.buildActivity(ShareGalleryActivity::class.java, shadowOf(task).nextStartedActivity)
        controller.get().setTheme(R.style.AppTheme)
        val gallery = controller.setup().get()
        // The drawer opened by itself; once closed, the gallery's Share button opens it again.
        val behavior = BottomSheetBehavior.from(gallery.findViewById(R.id.share_drawer_container))
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        val share = gallery.findViewById<Button>(R.id.share_gallery_action_button)
        // The Share button is clicked once the sheet has collapsed and the button is shown.
        awaitOnMain { behavior.state == BottomSheetBehavior.STATE_COLLAPSED && share.isShown }
        share.performClick()
        awaitOnMain { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        val drawer = gallery.supportFragmentManager.findFragmentById(R.id.share_drawer_container)!!.requireView()
        val fields = drawer.findViewById<RecyclerView>(R.id.share_info_recycler_view)
        awaitOnMain { fields.childCount == 2 }
        val fab = drawer.findViewById<Button>(R.id.share_drawer_fab)
        // The FAB stays disabled until a field is copied.
        assertFalse(fab.isEnabled)
        fields.getChildAt(0).findViewById<Button>(R.id.copy_button).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copying the first field puts the seeded caption on the clipboard.
        assertEquals("Morning miles", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(fab.isEnabled)
        fab.performClick()

        // Either outcome ends the wait; asserting that no toast appeared tells a failed share
        // apart from a slow one.
        awaitOnMain { shadowOf(gallery).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null }
        assertNull(ShadowToast.getTextOfLatestToast())
        val chooser = shadowOf(gallery).nextStartedActivity
        // The share is wrapped in a chooser, and its EXTRA_INTENT carries the send itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // The send is pinned to the channel's package.
        assertEquals("com.instagram.android", send.`package`)
        @Suppress("DEPRECATION")
        val streams = send.extras!!.get(Intent.EXTRA_STREAM) as List<*>
        // Each stream is a file provider URI whose content matches the provided image at the same
        // index, which checks both order and bytes.
        streams.forEachIndexed { i, uri ->
            assertEquals(app.getString(R.string.media_picker_file_provider_authority), (uri as Uri).authority)
            assertArrayEquals(providedImage(i), app.contentResolver.openInputStream(uri)!!.readBytes())
        }
        // The size is checked after the loop, so an empty list cannot pass unnoticed.
        assertEquals(2, streams.size)

        // Completing in the gallery reloads the task's assets: the share screen starts again with nothing selected.
        fields.getChildAt(1).findViewById<Button>(R.id.copy_button).performClick()
        controller.pause().resume()
        val complete = app.getString(R.string.brief_status_complete)
        awaitOnMain { viewWithText(gallery.window.decorView, complete) != null }
        viewWithText(gallery.window.decorView, complete)!!.performClick()
        // Completion reloads the task's assets, so the prompt returns to the select wording.
        awaitOnMain { prompt.text.toString() == app.getString(R.string.share_task_select_prompt) }
        assertEquals(app.getString(R.string.share_task_select_button), fragment.binding.selectButton.text.toString())
        // With nothing selected, the task's action button is hidden.
        assertFalse(task.findViewById<Button>(R.id.task_action_button).isShown)
    }
}
