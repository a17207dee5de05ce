/*
 * Checks OmnitureManager along two paths. In Development usage, one action reaches none of the
 * wrapper's track calls and becomes a single debug breadcrumb whose context data the middleware
 * list has merged. Through the app's own wiring, a state and an action arrive at the stub
 * collection server with their context data. Both paths share the breadcrumb list that the
 * telemetry provider fills. The shadow class lets the SDK's POST requests carry a body on the JVM.
 */
package com.jalsalix.omnitureanalytics.implementation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import com.jalsalix.dragon.TestMainApplication
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.di.ApplicationScopedModuleImpl
import com.jalsalix.dragon.startApp
import com.jalsalix.omnitureanalytics.Omniture
import com.jalsalix.omnitureanalytics.implementation.internal.OmnitureWrapper
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureClickActionMiddleware
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureGlobalContextMiddleware
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubserver.OmnitureService
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's OmnitureManager tracks through Adobe's SDK to the collection server stand-in; in
 * development a manager only records breadcrumbs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OmnitureManagerTest {

    /**
     * Filled only by the telemetry object below. Appends happen under the list's own monitor.
     */
    private val breadcrumbs = mutableListOf<Telemetry>()
    /**
     * Drops log lines and keeps every recorded item in order, so the whole breadcrumb list can be
     * compared at once.
     */
    private val telemetry = object : TelemetryProvider {
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        override fun record(telemetry: Telemetry) { synchronized(breadcrumbs) { breadcrumbs += telemetry } }
    }
    /**
     * Global context runs before click action. The expected breadcrumb shows the result: "app"
     * comes first, then the action's own "product", then "n.click" named after the action.
     */
    private val middleware = listOf(OmnitureGlobalContextMiddleware(mapOf("app" to "dragon")), OmnitureClickActionMiddleware())

    @Test
    fun developmentTrackOnlyRecordsBreadcrumb() {
        // Collects every action or state name the wrapper is asked to send. If the wrapper is
        // never used, the list stays empty.
        val sent = mutableListOf<String>()
        // The manager's wrapper seam; Development must call none of its track functions.
        val omniture = object : OmnitureWrapper {
            override fun trackAdobeDeepLink(uri: Uri) {}
            override suspend fun trackAction(action: String, data: Map<String, Any?>) { sent += action }
            override suspend fun trackState(state: String, data: Map<String, Any?>) { sent += state }
            override fun collectLifecycleData(activity: Activity, contextData: Map<String, Any>) {}
            override fun pauseLifecycleData() {}
            override fun visitorMarketingCloudID() = ""
            override fun visitorSyncIdentifiers(state: OmnitureManager.VisitorState, identifiers: Map<String, Any>) {}
            override fun appendMarketingID(url: String) = url
            override fun sdkVersion() = ""
            override fun sendQueuedHits() {}
        }
        // A manager in Development usage with the shared middleware and the recording telemetry,
        // wrapping the stub above.
        val manager = OmnitureManager(
            OmnitureManager.Configuration(true, OmnitureManager.Configuration.Usage.Development, middleware), omniture, telemetry
        )

        // The assertions run straight after track returns, so the breadcrumb must already be
        // recorded by then.
        manager.makeOmnitureProvider().track(Omniture.Action("buy", mapOf("product" to "shoe")))

        assertEquals(emptyList<String>(), sent)
        // Breadcrumb id and message are both the action name. The text holds the merged map:
        // {app=dragon, product=shoe, n.click=buy}.
        assertEquals(
            listOf(Breadcrumb(BreadcrumbLevel.DEBUG, "buy", "buy", "action.context: {app=dragon, product=shoe, n.click=buy}")),
            breadcrumbs
        )
    }

    /**
     * Swaps in the full test application and shadows the SDK's connection factory, so the hits
     * reach the stub server.
     */
    @Test
    @Config(application = TestMainApplication::class, shadows = [ShadowAdobeRequestHandler::class])
    fun appTrackingReachesCollectionServerWithContextData() = StubServer().use { server ->
        val app = startApp(server)
        // The SDK sends its hits once the device's network is reported up.
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The provider comes from the application-scoped module that startApp wired. The hits
        // therefore pass through the app's real manager and middleware.
        val omnitureProvider = ApplicationScopedModuleImpl.omnitureProvider

        omnitureProvider.track(Omniture.State("home", mapOf("brief" to "b-1")))
        omnitureProvider.track(Omniture.Action("buy", mapOf("product" to "shoe")))

        val collection = server.service<OmnitureService>()
        // The two hits may arrive in either order, so each is matched by content rather than by
        // position. Polling continues while the main looper runs.
        awaitOnMain { collection.received.any { it.pageName == "home" } && collection.received.any { it.action == "buy" } }
        assertEquals("b-1", collection.received.first { it.pageName == "home" }.contextData["brief"])
        assertEquals("shoe", collection.received.first { it.action == "buy" }.contextData["product"])
    }

    /**
     * Adobe's SDK opens its connections here and writes a POST body without setDoOutput(true), as
     * Android's HttpURLConnection allows; the JVM's one Robolectric runs on needs it.
     */
    @Implements(className = "com.adobe.mobile.RequestHandler", isInAndroidSdk = false)
    class ShadowAdobeRequestHandler {
        companion object {
            @JvmStatic
            @Implementation
            fun requestConnect(url: String): HttpURLConnection = (URL(url).openConnection() as HttpURLConnection).apply { doOutput = true }
        }
    }
}
