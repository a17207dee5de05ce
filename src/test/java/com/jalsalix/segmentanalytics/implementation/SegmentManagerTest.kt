/*
 * Builds a SegmentManager in Development usage for each write key and points it at the stub
 * server's "/segment" path. It then inspects the JSON the SegmentService receives. The first test
 * traces each middleware's effect on one screen and one event. The second checks that isEnabled
 * gates sending and that reset renews the anonymous id. Breadcrumbs from the telemetry middleware,
 * which Development usage adds, collect in a list guarded by its own monitor. The list is read
 * under the same lock.
 */
package com.jalsalix.segmentanalytics.implementation

import android.Manifest
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.segmentanalytics.Segment
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentAppsFlyerMiddleware
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentExperienceTypeMiddleware
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentGlobalContextMiddleware
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentMiddleware
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentNameTypeMiddleware
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentOmnitureMiddleware
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.SegmentService
import stubserver.StubServer

/**
 * SegmentManager's screens and events reach the Segment stand-in with the middleware applied; a
 * disabled manager sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentManagerTest {

    /**
     * Recreated for each test instance and closed in close().
     */
    private val server = StubServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Appended to only under its monitor, and read at the end of the first test under that same
     * lock.
     */
    private val breadcrumbs = mutableListOf<Telemetry>()
    private val telemetry = object : TelemetryProvider {
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        override fun record(telemetry: Telemetry) { synchronized(breadcrumbs) { breadcrumbs += telemetry } }
    }

    @After
    fun close() = server.close()

    @Test
    fun screenAndEventArriveWithMiddlewareApplied() {
        // Worked example with experience type "shop". The screen ("cart", "checkout") gets the
        // name "shop>cart>checkout", while its eventName "cart>checkout" has no prefix. The event
        // on "cart" gets the view pageName "shop>cart", and its clickActivity "add" becomes
        // "shop:add".
        val manager = manager("screen-and-event", listOf(
            SegmentGlobalContextMiddleware(mapOf("app" to mapOf("name" to "dragon"))),
            SegmentNameTypeMiddleware(),
            SegmentExperienceTypeMiddleware("shop"),
            SegmentAppsFlyerMiddleware(SegmentAppsFlyerMiddleware.State.Enabled("af-1")),
            SegmentOmnitureMiddleware("mcid-1", true)
        ))
        val provider = manager.makeSegmentProvider()

        // The screen sets Adobe Analytics to true, which comes back as an object carrying
        // marketingCloudVisitorId "mcid-1". The event sets nothing and comes back with false.
        provider.screen(Segment.Screen.make("cart", "checkout", integrations = mapOf("Adobe Analytics" to true)))
        provider.track(Segment.Event.make("Add To Cart", "cart", properties = mapOf("clickActivity" to "add")))

        // Destructuring assumes the server received the screen before the event, the same order as
        // the calls.
        val (screen, event) = received(2)
        assertEquals("screen", screen["type"].asString)
        assertEquals("shop>cart>checkout", screen["name"].asString)
        val screenProperties = screen.getAsJsonObject("properties")
        assertEquals("cart>checkout", screenProperties["eventName"].asString)
        assertEquals("screen", screenProperties["eventType"].asString)
        assertEquals("dragon", screenProperties.getAsJsonObject("app")["name"].asString)
        assertEquals("shop>cart>checkout", screenProperties.getAsJsonObject("view")["pageName"].asString)
        assertEquals("shop", screenProperties.getAsJsonObject("view")["experienceType"].asString)
        val integrations = screen.getAsJsonObject("integrations")
        assertEquals("af-1", integrations.getAsJsonObject("AppsFlyer")["appsFlyerId"].asString)
        assertEquals("mcid-1", integrations.getAsJsonObject("Adobe Analytics")["marketingCloudVisitorId"].asString)
        // The library name is set by the manager, not by any middleware in the list.
        assertEquals("mobile-analytics-client", screen.getAsJsonObject("context").getAsJsonObject("library")["name"].asString)

        assertEquals("track", event["type"].asString)
        assertEquals("Add To Cart", event["event"].asString)
        val eventProperties = event.getAsJsonObject("properties")
        assertEquals("track", eventProperties["eventType"].asString)
        assertEquals("shop:add", eventProperties["clickActivity"].asString)
        assertEquals("shop>cart", eventProperties.getAsJsonObject("view")["pageName"].asString)
        assertEquals(false, event.getAsJsonObject("integrations")["Adobe Analytics"].asBoolean)
        // Development usage adds the telemetry middleware last.
        assertEquals(listOf("shop>cart>checkout", "Add To Cart"), synchronized(breadcrumbs) { breadcrumbs.map { (it as Breadcrumb).breadcrumbId } })
    }

    @Test
    fun disabledManagerSendsNothingAndResetRenewsAnonymousId() {
        // Uses its own write key, so its client does not clash with the first test's client in the
        // same process.
        val manager = manager("disabled", emptyList())
        // Captured before any event, to be compared with the anonymousId sent on the wire.
        val anonymousID = manager.anonymousID

        // While the manager is disabled, "Hidden" must be dropped. received(1) below fails if it
        // arrives as a second event.
        manager.isEnabled = false
        manager.makeSegmentProvider().track(Segment.Event("Hidden"))
        manager.isEnabled = true
        manager.makeSegmentProvider().track(Segment.Event("Shown"))

        val (shown) = received(1)
        assertEquals("Shown", shown["event"].asString)
        assertEquals(anonymousID, shown["anonymousId"].asString)
        // reset must produce a fresh anonymous id. The old value was sent with "Shown".
        manager.reset()
        assertNotEquals(anonymousID, manager.anonymousID)
    }

    /** A client on its own write key (Segment allows one per key and process) in Development usage. */
    private fun manager(writeKey: String, middleware: List<SegmentMiddleware>): SegmentManager {
        // Normal permissions from the manifest are granted on a device; Robolectric grants none.
        shadowOf(context as Application).grantPermissions(Manifest.permission.INTERNET)
        // Cached project settings, so the SDK fetches none from Segment's CDN.
        context.getSharedPreferences("analytics-android-$writeKey", Context.MODE_PRIVATE).edit()
            .putString("project-settings-plan-$writeKey",
                """{"timestamp":${System.currentTimeMillis()},"integrations":{"Segment.io":{"apiKey":"$writeKey"}}}""")
            .commit()
        // Lifecycle tracking is off, so no automatic events add to the counts that received()
        // asserts. Any trailing slash on the URL is trimmed before it becomes proxyHost.
        return SegmentManager(context, SegmentManager.Configuration(
            isEnabled = true,
            isTrackingLifecycleEvents = false,
            proxyHost = server.urlOf("/segment").trimEnd('/'),
            usage = SegmentManager.Configuration.Usage.Development(writeKey),
            middleware = middleware
        ), telemetry)
    }

    /** Waits up to five seconds for [count] events at the stand-in, running the main looper meanwhile. */
    private fun received(count: Int): List<JsonObject> {
        val segment = server.service<SegmentService>()
        // Polls for up to five seconds. The exact-count check that follows also catches any extra
        // events that have arrived by then.
        awaitOnMain(5) { segment.received.size >= count }
        assertEquals(count, segment.received.size)
        return segment.received
    }
}
