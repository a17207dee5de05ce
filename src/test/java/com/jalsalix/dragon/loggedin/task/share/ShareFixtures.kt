package com.jalsalix.dragon.loggedin.task.share

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.core.content.pm.PackageInfoBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.network.armstrong.model.SocialChannel
import com.jalsalix.dragon.global.network.armstrong.model.TaskType
import com.jalsalix.dragon.loggedin.task.TaskActivity
import com.jalsalix.dragon.testSeed
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.ArmstrongService
import stubserver.S3Service
import stubserver.StubServer
import java.net.URL

/** The bytes the stand-in bucket serves for provided asset [i]. */
fun providedImage(i: Int) = "provided image $i".toByteArray()

/**
 * Seeds [server]'s backend again with the tests' seed, [count] provided images on task-post held in the stand-in
 * bucket, and [android] as the android section of the config's instagramPost channel.
 */
fun seedShareTask(server: StubServer, count: Int, android: String) {
    // FileProvider keeps each authority's roots for the process; every test has its own cache dir.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    val armstrong = testSeed().getAsJsonObject("armstrong")
    armstrong.getAsJsonObject("config").getAsJsonObject("social").getAsJsonObject("instagramPost")
        .add("android", JsonParser.parseString(android))
    val assets = armstrong.getAsJsonArray("briefs")[0].asJsonObject.getAsJsonArray("tasks")[1].asJsonObject.getAsJsonArray("assets")
    repeat(count) { i ->
        server.service<S3Service>().objects["athlete-uploads/provided/$i.png"] = providedImage(i)
        val url = "${server.baseUrl}/s3/athlete-uploads/provided/$i.png"
        assets.add(JsonParser.parseString("""{"id": "provided-$i", "contentType": "image/png", "fileUrl": "$url", "thumbnailUrl": "$url"}"""))
    }
    server.service<ArmstrongService>().seed(armstrong)
}

/** Installs [packageName] with a launcher activity, as the store would. */
fun installApp(packageName: String) {
    val packageManager = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
    packageManager.installPackage(PackageInfoBuilder.newBuilder().setPackageName(packageName).build())
    val main = ComponentName(packageName, "$packageName.Main")
    packageManager.addActivityIfNotPresent(main)
    packageManager.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/** Opens task-post's screen as the brief screen does, once its grid shows [count] assets. */
fun openShareTask(count: Int): ShareTaskDetailsFragment {
    val intent = TaskActivity.newIntent(ApplicationProvider.getApplicationContext(), "brief-open", "task-post",
        TaskType.shareToSocial, SocialChannel.instagramPost)
    val controller = Robolectric.buildActivity(TaskActivity::class.java, intent)
    controller.get().setTheme(R.style.AppTheme)
    val fragment = controller.setup().get().supportFragmentManager.findFragmentById(R.id.task_fragment_container) as ShareTaskDetailsFragment
    awaitOnMain { fragment.view != null && fragment.binding.shareRecyclerView.childCount == count }
    return fragment
}

/** The shown view under [root] whose text is [text], such as a snackbar's or a dialog's button. */
fun viewWithText(root: View, text: String): View? = when {
    root.visibility != View.VISIBLE -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    else -> null
}

/** The brief's task [taskId] as the stand-in backend holds it. */
fun taskOnServer(server: StubServer, taskId: String): JsonObject =
    JsonParser.parseString(URL(server.urlOf("/armstrong") + "athlete/briefs/brief-open").readText()).asJsonObject
        .getAsJsonArray("tasks").map { it.asJsonObject }.first { it["id"].asString == taskId }
