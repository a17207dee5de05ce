package com.jalsalix.omnitureanalytics.implementation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.omnitureanalytics.Omniture
import com.jalsalix.omnitureanalytics.implementation.internal.OmnitureWrapper
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureClickActionMiddleware
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureGlobalContextMiddleware
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubserver.StubServer
import java.io.File

/**
 * OmnitureManager tracks to Adobe's SDK in production and only records breadcrumbs in development.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OmnitureManagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val breadcrumbs = mutableListOf<Telemetry>()
    private val telemetry = object : TelemetryProvider {
        override fun log(tag: String, message: String, throwable: Throwable?) {}
        override fun record(telemetry: Telemetry) { synchronized(breadcrumbs) { breadcrumbs += telemetry } }
    }
    private val middleware = listOf(OmnitureGlobalContextMiddleware(mapOf("app" to "dragon")), OmnitureClickActionMiddleware())

    @Test
    fun developmentTrackOnlyRecordsBreadcrumb() {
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
        val manager = OmnitureManager(
            OmnitureManager.Configuration(true, OmnitureManager.Configuration.Usage.Development, middleware), omniture, telemetry
        )

        manager.makeOmnitureProvider().track(Omniture.Action("buy", mapOf("product" to "shoe")))

        assertEquals(emptyList<String>(), sent)
        assertEquals(
            listOf(Breadcrumb(BreadcrumbLevel.DEBUG, "buy", "buy", "action.context: {app=dragon, product=shoe, n.click=buy}")),
            breadcrumbs
        )
    }

    @Test
    fun productionTrackReachesAdobeWithMiddlewareContext() = StubServer().use { server ->
        // Adobe's SDK reads its configuration once per process; this one points it at the loopback
        // server and holds hits in its queue (batchLimit) instead of sending them.
        val config = File(context.filesDir, "ADBMobileConfig.json")
        config.writeText(
            """{"analytics":{"rsids":"dragon","server":"${server.baseUrl.removePrefix("http://")}","ssl":false,""" +
                """"offlineEnabled":true,"batchLimit":50,"privacyDefault":"optedin"}}"""
        )
        com.adobe.mobile.Config.setDebugLogging(true)
        val manager = OmnitureManager(
            OmnitureManager.Configuration(
                true,
                OmnitureManager.Configuration.Usage.Production(OmnitureManager.Configuration.ConfigurationPath.Filepath(config.path)),
                middleware
            ),
            context,
            telemetry
        )

        manager.makeOmnitureProvider().track(Omniture.Action("buy", mapOf("product" to "shoe")))

        // The SDK's debug log shows each hit it queues; context data sits between "c.&" and "&.c".
        var hit: String? = null
        awaitOnMain(5) {
            hit = ShadowLog.getLogsForTag("ADBMobile").map { it.msg }
                .firstOrNull { it.contains("Analytics - Request Queued") && it.contains("AMACTION%3Abuy") }
            hit != null
        }
        assertTrue("queued hit: $hit", hit!!.contains("app=dragon") && hit!!.contains("product=shoe") && hit!!.contains("n.&click=buy&.n"))
        assertEquals(listOf(Breadcrumb(BreadcrumbLevel.EVENT, "buy", "buy")), synchronized(breadcrumbs) { breadcrumbs.toList() })
    }
}
