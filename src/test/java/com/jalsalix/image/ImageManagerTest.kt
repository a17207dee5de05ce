/*
 * Drives ImageManager's imageProvider under Robolectric, using real PNG, GIF and Lottie bytes
 * written to a temporary folder and a loopback HTTP server for remote loads. Each suspending call
 * goes through await, which starts it on the main dispatcher and pumps the paused main looper
 * until it finishes. The tests check what reaches the view, drawable or bitmap: size and colour
 * after transforms, playing and hiding, cancelling a replaced load, and the headers of a remote
 * request. Glide's singleton is torn down after every test, so no cache or request carries into
 * the next test.
 */
package com.jalsalix.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.jalsalix.flynet.nike.interceptors.AuthProvider
import com.jalsalix.image.impl.ImageManager
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * ImageManager's provider loads local images into views, animated images into playable drawables,
 * and remote images with the credentials that their Authentication names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageManagerTest {

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so file names such as
     * red.png can repeat across tests.
     */
    @get:Rule val folder = TemporaryFolder()

    private val application = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built with a plain OkHttpClient and no AuthProvider; the remote test builds its own manager
     * with providers.
     */
    private val imageProvider = ImageManager(ImageManager.Configuration(application, OkHttpClient())).imageProvider

    @After
    fun tearDown() = Glide.tearDown()

    /** Runs [block] on the main dispatcher, idling the main looper until it ends (at most 10 s). */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        // Dispatchers.Main runs on the Robolectric main looper, which only advances when it is
        // idled, so the block makes no progress without the loop below.
        val deferred: Deferred<T> = CoroutineScope(Dispatchers.Main).async(block = block)
        val deadline = System.currentTimeMillis() + 10_000
        // Sleeping between idles gives Glide's background threads time to decode and post their
        // results back to the main looper.
        while (!deferred.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // getCompleted throws if the block is still running at the deadline and rethrows the
        // block's exception if it failed, so either a hang or an error fails the test.
        return deferred.getCompleted()
    }

    private fun file(name: String, bytes: ByteArray) = File(folder.root, name).apply { writeBytes(bytes) }

    @Test
    fun loadImagePutsATransformedLocalFileIntoTheView() {
        // png makes a 16 by 16 image, so the width of 8 checked below shows that the Resize ran.
        val png = file("red.png", png(Color.RED))
        val imageView = ImageView(application)

        await {
            imageProvider.loadImage(
                ImageSource.File(png), imageView,
                ImageLoadOptions(listOf(ImageTransform.Resize(8, 8), ImageTransform.Tint(Color.BLUE))),
                ImageDisplayOptions(ImageTransition.None)
            )
        }

        val bitmap = (imageView.drawable as BitmapDrawable).bitmap
        assertEquals(8, bitmap.width)
        // Pixel (4, 4) is the centre of the 8 by 8 result; blue there shows that the tint replaced
        // the source red.
        assertEquals(Color.BLUE, bitmap.getPixel(4, 4))
    }

    @Test
    fun gifAndLottieLoadsReturnDrawablesThatPlayAndHide() {
        // Two 1x1 frames of a looping GIF: red, then blue.
        val frame = { lzw: String -> "21f9040005000000 2c 0000 0000 0100 0100 00 0202${lzw}00" }
        val gif = "474946383961 0100 0100 800000 ff0000 0000ff 21ff0b4e45545343415045322e30 0301000000" +
            frame("4401") + frame("4c01") + "3b"
        val lottie = """{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":8,"h":8,"layers":[]}"""

        val gifDrawable = await { imageProvider.loadGifDrawable(ImageSource.File(file("a.gif", hex(gif)))) }
        val lottieDrawable = await { imageProvider.loadLottieDrawable(ImageSource.File(file("a.json", lottie.toByteArray()))) }
        gifDrawable.start()
        lottieDrawable.start()

        assertTrue(gifDrawable.isRunning)
        assertTrue(lottieDrawable.isRunning)

        // Hiding a wrapper hides the drawable it wraps, which stops a GIF.
        gifDrawable.setVisible(false, false)
        lottieDrawable.setVisible(false, false)
        assertFalse(gifDrawable.isRunning)
        // Drawable.current returns the drawable itself unless a subclass returns another one, so
        // this line checks visibility rather than playback.
        assertFalse(lottieDrawable.current.isVisible)
    }

    @Test
    fun aLoadIntoAViewEndsTheLoadItReplacesAndARepeatedLoadReturns() {
        val imageView = ImageView(application)
        val red = ImageSource.File(file("red.png", png(Color.RED)))
        val options = ImageLoadOptions(listOf(ImageTransform.Resize(8, 8)))
        // The view is never laid out, so a load without a size stays pending.
        val first = CoroutineScope(Dispatchers.Main).async { imageProvider.loadImage(red, imageView) }

        // Two loads with explicit 8 by 8 options follow the pending load into the same view. The
        // second is identical to the first and must still complete, or await would throw at its
        // deadline.
        await { imageProvider.loadImage(red, imageView, options) }
        await { imageProvider.loadImage(red, imageView, options) }

        // The earlier load without options is cancelled, not left hanging, once a later load
        // targets the same view.
        assertTrue(first.isCancelled)
    }

    @Test
    fun authenticatedLoadFallsBackToTheConsumerBearerAndDropsTheTag() {
        val seen = mutableListOf<Headers>()
        val red = png(Color.RED)
        // Port 0 lets the system pick a free loopback port; seen is synchronized because the
        // handler runs on the server's own thread.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            synchronized(seen) { seen += exchange.requestHeaders }
            exchange.sendResponseHeaders(200, red.size.toLong())
            exchange.responseBody.use { it.write(red) }
        }
        server.start()
        try {
            // Only the first of the two providers has a token; the header check below fixes which
            // token the fallback sends.
            val config = ImageManager.Configuration(application, OkHttpClient(), auth("consumer-token"), auth(null))
            val uri = Uri.parse("http://127.0.0.1:${server.address.port}/red.png")
            val bitmap = await {
                ImageManager(config).imageProvider.loadImageBitmap(
                    ImageSource.Uri(uri), ImageLoadOptions(authentication = Authentication.SWOOSH_WITH_CONSUMER_FALLBACK)
                )
            }

            assertEquals(Color.RED, bitmap.getPixel(0, 0))
            // single also proves that exactly one request reached the server.
            assertEquals("Bearer consumer-token", seen.single().getFirst("Authorization"))
            assertNull(seen.single().getFirst("x-auth-tag"))
        } finally {
            server.stop(0)
        }
    }

    private fun auth(token: String?) = object : AuthProvider {
        override val accessToken = token
        override val refreshedAccessToken: String? = null
        override val appId = "dragon"
        override val basicAuthUser: String? = null
        override val basicAuthPassword: String? = null
        override val upmId: String? = null
    }

    /**
     * A solid 16 by 16 ARGB image as PNG bytes; PNG is lossless, so the quality argument has no
     * effect and decoded pixels keep the exact colour.
     */
    private fun png(color: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Spaces are only for reading and are stripped; each pair of hex digits becomes one byte, and
     * values above 7f wrap to negative Byte values.
     */
    private fun hex(text: String) = text.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
