/*
 * Drives the share gallery end to end under Robolectric, against a StubServer reseeded with two
 * provided images on task-post. The test opens the share task screen and clicks its first tile to
 * capture the gallery's start intent. It then builds the gallery from that intent and walks
 * through it in order: paging and playing an asset, saving every asset, sharing before and after
 * the channel's package is installed, and returning from that app. Each step waits on main-looper
 * state with awaitOnMain, and later steps depend on what earlier ones leave behind, such as which
 * drawer fields are already copied.
 */
package com.jalsalix.dragon.loggedin.sharegallery

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.ui.AlertBottomSheetDialog
import com.jalsalix.dragon.loggedin.task.share.installApp
import com.jalsalix.dragon.loggedin.task.share.openShareTask
import com.jalsalix.dragon.loggedin.task.share.seedShareTask
import com.jalsalix.dragon.loggedin.task.share.taskOnServer
import com.jalsalix.dragon.loggedin.task.share.viewWithText
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/**
 * The share gallery: paging, playing, saving all, the share drawer and completing the task on
 * return.
 */
@RunWith(RobolectricTestRunner::class)
class ShareGalleryActivityTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun pagesSavesSharesAndCompletesTheTask() {
        // Two assets make the title read 1 of 2 and the save count 2; the android section names
        // the package the drawer shares to.
        seedShareTask(server, 2, """{"packageName": "com.instagram.android"}""")
        val app = startSignedIn(server)
        val task = openShareTask(2)
        task.binding.shareRecyclerView.getChildAt(0).performClick()
        // The gallery is built from the intent the tile click actually started, so it receives
        // whatever extras the share screen put there.
        val controller = Robolectric.buildActivity(ShareGalleryActivity::class.java, shadowOf(task.requireActivity()).nextStartedActivity)
        // The theme is set before setup, because setup runs onCreate, which inflates views that
        // need AppTheme's attributes.
        controller.get().setTheme(R.style.AppTheme)
        val gallery = controller.setup().get()
        val pager = gallery.binding.assetRecyclerView
        // A laid-out first page means the title has been set for position one.
        awaitOnMain { pager.childCount > 0 }
        assertEquals(app.getString(R.string.share_gallery_title, 1, 2), gallery.supportActionBar?.title)

        // The second page: selected, then played.
        pager.scrollToPosition(1)
        // scrollToPosition only requests a layout, so the holder for position 1 exists only after
        // the main looper has run.
        awaitOnMain { pager.findViewHolderForAdapterPosition(1) != null }
        val page = pager.findViewHolderForAdapterPosition(1)!!.itemView
        page.performClick()
        // The click moves the title to 2 of 2, so the selection follows the clicked page.
        assertEquals(app.getString(R.string.share_gallery_title, 2, 2), gallery.supportActionBar?.title)
        page.findViewById<android.view.View>(R.id.play_image_view).performClick()
        val play = shadowOf(gallery).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        // Play opens the asset's file URL with ACTION_VIEW; position 1 maps to provided/1.png, as
        // seeded.
        assertEquals(Uri.parse("${server.baseUrl}/s3/athlete-uploads/provided/1.png"), play.data)

        // Save all from the triple-dot dialog.
        gallery.binding.toolbar.tripleDotButton.performClick()
        awaitOnMain { gallery.supportFragmentManager.fragments.any { it is AlertBottomSheetDialog } }
        val dialog = gallery.supportFragmentManager.fragments.filterIsInstance<AlertBottomSheetDialog>().single()
        // The save button's label includes the asset count, here 2, so a wrong count leaves no
        // matching view and the !! fails.
        viewWithText(dialog.requireView(), app.getString(R.string.share_gallery_save_all_button, 2))!!.performClick()
        val inserts = shadowOf(app.contentResolver).insertStatements
        // Saving is asynchronous; one MediaStore insert per asset makes two in all.
        awaitOnMain { inserts.size == 2 }
        assertTrue(inserts.all { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })

        // The drawer: copy the caption and share; the app is missing until installed.
        val behavior = BottomSheetBehavior.from(gallery.findViewById(R.id.share_drawer_container))
        gallery.findViewById<Button>(R.id.share_gallery_action_button).performClick()
        awaitOnMain { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // The drawer is the fragment hosted in the bottom sheet's container; its fields list and
        // FAB are read once and reused after the sheet collapses and expands again.
        val drawer = gallery.supportFragmentManager.findFragmentById(R.id.share_drawer_container)!!.requireView()
        val fields = drawer.findViewById<RecyclerView>(R.id.share_info_recycler_view)
        val fab = drawer.findViewById<Button>(R.id.share_drawer_fab)
        awaitOnMain { fields.childCount == 2 }
        // Copying the first field enables the FAB; the tap then reports the package as missing in
        // a toast that names the channel key.
        fields.getChildAt(0).findViewById<Button>(R.id.copy_button).performClick()
        fab.performClick()
        val missing = app.getString(R.string.share_gallery_app_not_installed, "instagramPost")
        awaitOnMain { ShadowToast.getTextOfLatestToast() == missing }
        // Registering a launcher activity lets the package manager resolve the package on the next
        // tap.
        installApp("com.instagram.android")
        // Collapsing first lets the action button expand the drawer again through its usual path.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        awaitOnMain { behavior.state == BottomSheetBehavior.STATE_COLLAPSED }
        gallery.findViewById<Button>(R.id.share_gallery_action_button).performClick()
        awaitOnMain { behavior.state == BottomSheetBehavior.STATE_EXPANDED }
        // The first field is copied again after the drawer reopens, and the FAB must be enabled
        // before the second tap.
        fields.getChildAt(0).findViewById<Button>(R.id.copy_button).performClick()
        assertTrue(fab.isEnabled)
        fab.performClick()
        awaitOnMain { shadowOf(gallery).peekNextStartedActivity() != null }
        // With the package installed, the share starts a component in that package.
        assertEquals("com.instagram.android", shadowOf(gallery).nextStartedActivity.component?.packageName)

        // Back from the app with the tags not copied: resume there; with all copied: complete.
        controller.pause().resume()
        val resume = app.getString(R.string.share_gallery_resume_button)
        awaitOnMain { viewWithText(gallery.window.decorView, resume) != null }
        viewWithText(gallery.window.decorView, resume)!!.performClick()
        assertEquals("com.instagram.android", shadowOf(gallery).nextStartedActivity.component?.packageName)
        // Copying the second field leaves every field copied, so the next return offers completion
        // instead.
        fields.getChildAt(1).findViewById<Button>(R.id.copy_button).performClick()
        controller.pause().resume()
        val complete = app.getString(R.string.brief_status_complete)
        awaitOnMain { viewWithText(gallery.window.decorView, complete) != null }
        viewWithText(gallery.window.decorView, complete)!!.performClick()
        // Completion is confirmed on the server by reading task-post's state through taskOnServer.
        awaitOnMain { taskOnServer(server, "task-post")["state"].asString == "complete" }

        // The completion pop ends with its text back at scale 1, where a later loading pop starts.
        val pop = gallery.window.decorView.findViewById<TextView>(R.id.overlay_title_and_image_text_view)
        awaitOnMain { pop.text.toString() == app.getString(R.string.share_gallery_task_complete) }
        // Three seconds of main-looper time lets the completion pop's animation run out, so its
        // scale is read at rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1f, pop.scaleX)
    }
}
