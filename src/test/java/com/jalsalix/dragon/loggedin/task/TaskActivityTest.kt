package com.jalsalix.dragon.loggedin.task

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.task.capture.CaptureTaskDetailsFragment
import com.jalsalix.dragon.loggedin.task.repost.RepostTaskDetailsFragment
import com.jalsalix.dragon.loggedin.task.share.ShareTaskDetailsFragment
import com.jalsalix.dragon.startApp
import com.jalsalix.dragon.testSeed
import com.jalsalix.unite.sdk.UniteAccessCredential
import com.jalsalix.unite.sdk.UniteAccountManager
import com.jalsalix.unite.sdk.UniteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    /** The tests' seed with a repost task added to the open brief. */
    private val server = StubServer(testSeed().apply {
        getAsJsonObject("armstrong").getAsJsonArray("briefs")[0].asJsonObject.getAsJsonArray("tasks").add(JsonParser.parseString(
            """{"id": "task-repost", "briefId": "brief-open", "title": "Repost", "type": "shareToSocial", "assets": [],
               "state": "incomplete", "creationDate": "2026-01-01T00:00:00Z", "modificationDate": "2026-01-01T00:00:00Z",
               "socialChannel": "otherRepost", "repostUrl": "https://social.example/p/1"}"""))
    })

    @After
    fun close() = server.close()

    @Test
    fun hostsTheFragmentOfEachTaskType() {
        val app = startApp(server)
        UniteAccountManager.saveCredential(app, UniteConfig.INSTANCE.gson.fromJson("""{"upmId": "upm-1", "accessToken": "access-0",
            "refreshToken": "refresh-1", "expiresIn": "3600", "refreshTimestamp": "${System.currentTimeMillis()}"}""",
            UniteAccessCredential::class.java))
        ApplicationScopedModuleImpl.userStateProvider.onLogin()
        awaitOnMain { ApplicationScopedModuleImpl.loggedInModuleFlow.value != null }

        assertEquals(CaptureTaskDetailsFragment::class.java, open("task-photos", TaskType.assetRequest, null, "Photos"))
        assertEquals(ShareTaskDetailsFragment::class.java, open("task-post", TaskType.shareToSocial, SocialChannel.instagramPost, "Post"))
        assertEquals(RepostTaskDetailsFragment::class.java, open("task-repost", TaskType.shareToSocial, SocialChannel.otherRepost, "Repost"))
    }

    /**
     * Opens the task screen as the brief screen does, waits for the task's title from the stand-in
     * backend, and gives the class of the hosted fragment.
     */
    private fun open(taskId: String, type: TaskType, channel: SocialChannel?, title: String): Class<*> {
        val intent = TaskActivity.newIntent(ApplicationProvider.getApplicationContext(), "brief-open", taskId, type, channel)
        val controller = Robolectric.buildActivity(TaskActivity::class.java, intent)
        val activity = controller.setup().get()
        awaitOnMain { activity.supportActionBar?.title?.toString() == title }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.task_fragment_container)!!
        controller.pause().stop().destroy()
        return fragment.javaClass
    }
}
