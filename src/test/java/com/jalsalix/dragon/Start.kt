package com.jalsalix.dragon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The start (README: `mvn -B test -Dtest=Start`; not one of the tests): the stand-in server runs
 * on loopback seeded from stubs/server/sample.json, the host settings point at it and the app's
 * modules start as MainApplication starts them, then the launcher activity starts; each screen it
 * reaches is written to target/start/<Activity>.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        StubServer(File("stubs/server/sample.json")).use { server ->
            val app = startApp(server)
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screens = 0
            while (intent != null && screens++ < MAX_SCREENS) {
                @Suppress("UNCHECKED_CAST")
                val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                println("start: ${activity.javaClass.simpleName} -> ${writePng(activity).absolutePath}")
                intent = nextStartedActivity(activity)
            }
        }
    }

    /** Waits a little for the screen to start the next one; null when it stays. */
    private fun nextStartedActivity(activity: Activity): Intent? {
        val deadline = System.currentTimeMillis() + WAIT_MS
        while (System.currentTimeMillis() < deadline) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return null
    }

    private fun writePng(activity: Activity): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private companion object {
        const val MAX_SCREENS = 4
        const val WAIT_MS = 5_000L
    }
}
