/*
 * Checks that TaskActivity hosts the details fragment matching each task's type and channel, and
 * that a share task's action button starts ShareGalleryActivity. Before any test runs, the
 * server's seed gains a repost task and a single provided asset on the open brief, and logIn signs
 * in before each test. The helper open builds the activity from the same intent factory the app
 * uses and waits for the title that comes from the server. As a result, every assertion runs after
 * the task has loaded.
 */
package com.jalsalix.dragon.loggedin.task

import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.sharegallery.ShareGalleryActivity
import com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsFragment
import com.jalsalix.dragon.loggedin.task.repost.RepostTaskDetailsFragment
import com.jalsalix.dragon.loggedin.task.share.ShareDrawerFragment
import com.jalsalix.dragon.loggedin.task.share.ShareTaskDetailsFragment
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The task screen hosts the fragment of each task type, and a share task's button opens the share
 * gallery.
 */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    /** The tests' seed with a repost task and a provided asset for the share task in the open brief. */
    private val server = StubServer(testSeed().apply {
        // Tasks of the first brief in the seed, which the added task names as brief-open.
        val tasks = getAsJsonObject("armstrong").getAsJsonArray("briefs")[0].asJsonObject.getAsJsonArray("tasks")
        // The repost task has the same shareToSocial type as task-post and differs in its
        // otherRepost channel and repostUrl.
        tasks.add(JsonParser.parseString(
            """{"id": "task-repost", "briefId": "brief-open", "title": "Repost", "type": "shareToSocial", "assets": [],
               "state": "incomplete", "creationDate": "2026-01-01T00:00:00Z", "modificationDate": "2026-01-01T00:00:00Z",
               "socialChannel": "otherRepost", "repostUrl": "https://social.example/p/1"}"""))
        // Index 1 is the task ShareFixtures seeds for task-post; with exactly one asset, that
        // asset is selected at once.
        tasks[1].asJsonObject.add("assets", JsonParser.parseString(
            """[{"id": "asset-1", "contentType": "image/jpeg", "fileUrl": "http://127.0.0.1:9/asset-1.jpg",
                "thumbnailUrl": "http://127.0.0.1:9/asset-1-thumb.jpg"}]"""))
    })

    @Before
    fun logIn() {
        startSignedIn(server)
    }

    @After
    fun close() = server.close()

    @Test
    fun hostsTheFragmentOfEachTaskType() {
        // assetRequest maps to the capture fragment with no channel; the next two share a type and
        // differ in channel, which decides between the share and repost fragments.
        assertEquals(CaptureTaskDetailsFragment::class.java, fragmentOf(open("task-photos", TaskType.assetRequest, null, "Photos")))
        assertEquals(ShareTaskDetailsFragment::class.java, fragmentOf(open("task-post", TaskType.shareToSocial, SocialChannel.instagramPost, "Post")))
        assertEquals(RepostTaskDetailsFragment::class.java, fragmentOf(open("task-repost", TaskType.shareToSocial, SocialChannel.otherRepost, "Repost")))
    }

    @Test
    fun shareButtonOpensTheShareGalleryWithItsDrawer() {
        val activity = open("task-post", TaskType.shareToSocial, SocialChannel.instagramPost, "Post")
        val button = activity.findViewById<Button>(R.id.task_action_button)
        // The task's only asset is selected at once, so the button shares it to the task's channel.
        awaitOnMain { button.visibility == View.VISIBLE }
        // The label names the channel, which shows that the intent's channel reached the button.
        assertEquals("Share to Instagram", button.text.toString())
        button.performClick()

        // The gallery is built from the intent the button started; setup runs onCreate, so the
        // drawer fragment is attached by the time it is looked up.
        val gallery = Robolectric.buildActivity(ShareGalleryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // One selected asset out of one gives this title.
        assertEquals("1 of 1 selected", gallery.supportActionBar?.title?.toString())
        assertTrue(gallery.supportFragmentManager.findFragmentById(R.id.share_drawer_container) is ShareDrawerFragment)
    }

    /**
     * Opens the task screen as the brief screen does and waits for the task's title from the
     * stand-in backend.
     */
    private fun open(taskId: String, type: TaskType, channel: SocialChannel?, title: String): TaskActivity {
        // Every task these tests open belongs to brief-open.
        val intent = TaskActivity.newIntent(ApplicationProvider.getApplicationContext(), "brief-open", taskId, type, channel)
        val activity = Robolectric.buildActivity(TaskActivity::class.java, intent).setup().get()
        // The title is set only after the task loads from the server, so waiting on it waits for
        // the load.
        awaitOnMain { activity.supportActionBar?.title?.toString() == title }
        return activity
    }

    /**
     * The class of whatever fragment the container holds; the !! throws if none is attached.
     */
    private fun fragmentOf(activity: TaskActivity): Class<*> =
        activity.supportFragmentManager.findFragmentById(R.id.task_fragment_container)!!.javaClass
}
