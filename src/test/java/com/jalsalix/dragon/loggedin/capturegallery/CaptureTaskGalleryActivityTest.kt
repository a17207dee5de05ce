/*
 * Stages a photo and a 3-second video for task "task-photos" through the signed-in workspace asset
 * manager, then opens CaptureTaskGalleryActivity on the video's uri with only staged assets shown.
 * The toolbar title reads position/total, so it shows both where the gallery opened and whether
 * the position survives a change to the list. The test then plays the video, appends a clip while
 * on the photo, and removes the current asset with the toolbar's round button, reading the result
 * back from the workspace.
 */
package com.jalsalix.dragon.loggedin.capturegallery

import android.content.Intent
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.mediapicker.MediaItem
import com.jalsalix.dragon.mediapicker.MediaStoreStandIn
import com.jalsalix.dragon.mediapicker.tile
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The capture task gallery opens on the tapped asset, plays a video and removes a staged asset.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureTaskGalleryActivityTest {
    private val server = StubServer(testSeed())

    @After
    fun close() = server.close()

    @Test
    fun opensOnTheTappedAssetPlaysAVideoAndRemovesAStagedOne() {
        val app = startSignedIn(server)
        val media = MediaStoreStandIn.install()
        val photo = MediaItem(media.add("image/png", ByteArray(10)), "image/png", 0)
        val video = MediaItem(media.add("video/mp4", ByteArray(20), 3_000), "video/mp4", 3_000)
        val workspace = ApplicationScopedModuleImpl.loggedInModuleFlow.value!!.workspaceAssetManager
        // The staging call runs on Dispatchers.IO and blocks, so both assets are stored before the
        // gallery opens.
        runBlocking(Dispatchers.IO) { workspace.setStagedAssetsForTask("task-photos", listOf(photo, video)) }

        val gallery = Robolectric.buildActivity(CaptureTaskGalleryActivity::class.java, CaptureTaskGalleryActivity.newIntent(
            app, "brief-open", "task-photos", GalleryFilter.StagedAssetsOnly, video.uri)).setup().get()
        val pager = gallery.binding.assetRecyclerView
        awaitOnMain { pager.adapter!!.itemCount == 2 }
        pager.tile(1)
        // "2/2" proves the gallery opened on the tapped asset: the video is the second of two.
        awaitOnMain { gallery.binding.toolbar.toolbar.title == "2/2" }

        pager.tile(1).performClick()
        val viewer = shadowOf(gallery).nextStartedActivity
        // Comparing action and type as one pair reports both if either differs.
        assertEquals(Intent.ACTION_VIEW to "video/mp4", viewer.action to viewer.type)
        assertEquals(video.uri, viewer.data)

        // Back on the photo, a change to the list keeps the pager there.
        pager.scrollToPosition(0)
        awaitOnMain { pager.tile(0) != null && gallery.binding.toolbar.toolbar.title == "1/2" }
        // The clip goes after the video, so the photo keeps index 0 and the title should read 1/3,
        // not jump.
        val clip = MediaItem(media.add("video/mp4", ByteArray(5), 1_000), "video/mp4", 1_000)
        runBlocking(Dispatchers.IO) { workspace.setStagedAssetsForTask("task-photos", listOf(photo, video, clip)) }
        awaitOnMain { pager.adapter!!.itemCount == 3 && pager.tile(0) != null }
        assertEquals("1/3", gallery.binding.toolbar.toolbar.title)

        // The round button removes the asset on screen, the photo at index 0. That leaves video
        // and clip, and the title shows 1/2.
        gallery.binding.toolbar.roundButton.performClick()
        awaitOnMain { pager.adapter!!.itemCount == 2 && pager.tile(0) != null && gallery.binding.toolbar.toolbar.title == "1/2" }
        // The removal must be persisted in the workspace and keep the remaining order.
        assertEquals(listOf(video.uri, clip.uri), runBlocking(Dispatchers.IO) { workspace.getAssets("task-photos") }.map { it.uri })
    }
}
