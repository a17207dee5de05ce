/*
 * Walks a repost task on TaskActivity against a stub server. The seed adds an otherRepost channel
 * to the config, plus a repost task with a caption, tags, and source and destination names. The
 * test checks the instruction texts, then copies the two fields in order; the repost button stays
 * disabled until both are copied, and then opens repostUrl with ACTION_VIEW. Pausing and resuming
 * the controller brings up a completion prompt. Its button marks the task complete on the server
 * and finishes the activity.
 */
package com.jalsalix.dragon.loggedin.task.repost

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.task.TaskActivity
import com.jalsalix.dragon.loggedin.task.share.taskOnServer
import com.jalsalix.dragon.loggedin.task.share.viewWithText
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * A repost task: the repost opens once every field is copied, and the return offers completion.
 */
@RunWith(RobolectricTestRunner::class)
class RepostTaskDetailsFragmentTest {
    /** The tests' seed with a repost task on the open brief and its channel in the config. */
    private val server = StubServer(testSeed().apply {
        val armstrong = getAsJsonObject("armstrong")
        // Adds otherRepost to the config's social channels, with labels for the caption and tags
        // fields.
        armstrong.getAsJsonObject("config").getAsJsonObject("social").add("otherRepost", JsonParser.parseString(
            """{"android": {}, "ios": {}, "friendlyName": "Other", "captionLabel": "Caption", "tagsLabel": "Tags"}"""))
        // The caption and the single tag make the two copyable fields; the source and destination
        // names fill the instruction texts.
        armstrong.getAsJsonArray("briefs")[0].asJsonObject.getAsJsonArray("tasks").add(JsonParser.parseString(
            """{"id": "task-repost", "briefId": "brief-open", "title": "Repost", "type": "shareToSocial", "assets": [],
               "state": "incomplete", "creationDate": "2026-01-01T00:00:00Z", "modificationDate": "2026-01-01T00:00:00Z",
               "socialChannel": "otherRepost", "repostUrl": "https://social.example/p/1", "caption": "Reposted with pride", "tags": ["proud"],
               "repostSourceName": "Brand feed", "repostDestinationName": "Your feed"}"""))
    })

    @After
    fun close() = server.close()

    @Test
    fun repostsOnceEveryFieldIsCopiedAndOffersCompletionOnReturn() {
        val app = startSignedIn(server)
        val intent = TaskActivity.newIntent(ApplicationProvider.getApplicationContext(), "brief-open", "task-repost",
            TaskType.shareToSocial, SocialChannel.otherRepost)
        val controller = Robolectric.buildActivity(TaskActivity::class.java, intent)
        // AppTheme must be set before setup inflates the views.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val fields = activity.findViewById<RecyclerView>(R.id.share_info_recycler_view)
        // Two rows, one for the caption and one for the tags.
        awaitOnMain { fields.childCount == 2 }

        assertEquals("Brand feed", activity.findViewById<TextView>(R.id.repost_instruction_source).text.toString())
        assertEquals("Your feed", activity.findViewById<TextView>(R.id.repost_instruction_destination).text.toString())
        assertEquals(app.getString(R.string.repost_before), activity.findViewById<TextView>(R.id.repost_time_qualifier).text.toString())
        val repost = activity.findViewById<Button>(R.id.task_action_button)
        assertEquals(app.getString(R.string.common_repost_button), repost.text.toString())
        // The button starts disabled, before any field is copied.
        assertFalse(repost.isEnabled)

        fields.getChildAt(0).findViewById<Button>(R.id.copy_button).performClick()
        // Idling after the first copy shows the button stays disabled even after pending work has
        // run.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(repost.isEnabled)
        fields.getChildAt(1).findViewById<Button>(R.id.copy_button).performClick()
        val tip = activity.findViewById<TextView>(R.id.tip_box_text_view)
        // The second copy enables the button and switches the tip to the copy call to action.
        awaitOnMain { repost.isEnabled && tip.text.toString() == app.getString(R.string.repost_copy_cta_context) }
        repost.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://social.example/p/1"), opened.data)

        // Pausing and resuming imitates a return from the opened URL; with every field copied, a
        // completion prompt appears.
        controller.pause().resume()
        val complete = app.getString(R.string.brief_status_complete)
        awaitOnMain { viewWithText(activity.window.decorView, complete) != null }
        // The generic completion prompt is shown alongside the complete button.
        assertTrue(viewWithText(activity.window.decorView, app.getString(R.string.repost_generic_completion_snack_prompt)) != null)
        viewWithText(activity.window.decorView, complete)!!.performClick()
        awaitOnMain { activity.isFinishing }
        // The test requires the server to hold the complete state by the time the activity is
        // finishing.
        assertEquals("complete", taskOnServer(server, "task-repost")["state"].asString)
    }
}
