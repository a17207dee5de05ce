/*
 * Adapts the OmnitureWrapper calls onto the Adobe Mobile SDK's static Config, Analytics and
 * Visitor objects. Construction does all setup: it gives Config the context, overrides the SDK
 * configuration from the chosen ConfigurationPath, then starts lifecycle collection, so later
 * calls rely on that having run. The two tracking calls switch to the IO dispatcher, while the
 * others call the SDK on the caller's thread.
 */
package com.jalsalix.omnitureanalytics.implementation.internal

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.adobe.mobile.Analytics
import com.adobe.mobile.Config
import com.adobe.mobile.Visitor
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager.Configuration.ConfigurationPath
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager.VisitorState

import java.io.FileInputStream

import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultOmnitureWrapper(
    val context: Context,
    val config: OmnitureManager.Configuration.ConfigurationPath,
    val trackingServer: String?,
) : OmnitureWrapper {

    override fun sdkVersion(): String = Config.getVersion()

    init {
        // The context is handed over before any configuration override or lifecycle collection
        // below.
        Config.setContext(context)

        when (config) {
            is ConfigurationPath.Asset -> {
                val assetManager = context.resources.assets
                Config.overrideConfigStream(assetManager.open(config.path))
            }
            is ConfigurationPath.Resource -> {
                Config.overrideConfigStream(context.resources.openRawResource(config.pathResourceId))
            }
            is ConfigurationPath.Filepath -> {
                // A missing file makes FileInputStream throw, and the exception escapes the
                // constructor.
                Config.overrideConfigStream(FileInputStream(config.path))
            }
            is ConfigurationPath.Default -> {
                // The SDK reads assets/ADBMobileConfig.json itself; with trackingServer set, it gets that
                // file with trackingServer's host as its server and its scheme deciding ssl.
                trackingServer?.let { url ->
                    val json = JSONObject(context.assets.open("ADBMobileConfig.json").reader().use { it.readText() })
                    json.getJSONObject("analytics").put("server", url.substringAfter("://")).put("ssl", url.startsWith("https:"))
                    Config.overrideConfigStream(json.toString().byteInputStream())
                }
            }
        }

        // Start lifecycle data collection
        Config.collectLifecycleData()
    }

    override suspend fun trackState(state: String, data: Map<String, Any?>) = withContext(Dispatchers.IO) {
        Analytics.trackState(state, data)
    }

    override suspend fun trackAction(action: String, data: Map<String, Any?>) = withContext(Dispatchers.IO) {
        Analytics.trackAction(action, data)
    }

    override fun visitorMarketingCloudID(): String {
        // A null ID from the SDK is returned as an empty string.
        return Visitor.getMarketingCloudId() ?: ""
    }

    override fun visitorSyncIdentifiers(state: VisitorState, identifiers: Map<String, Any>) {
        // Values are flattened with toString, so 42 becomes "42", because the SDK takes a
        // String-to-String map.
        val omnitureIdentifiers = mutableMapOf<String, String>().apply {
            identifiers.forEach {
                put(it.key, it.value.toString())
            }
        }
        Visitor.syncIdentifiers(omnitureIdentifiers, state.getVisitorIDAuthenticationState())
    }

    override fun sendQueuedHits() {
        Analytics.sendQueuedHits()
    }

    override fun trackAdobeDeepLink(uri: Uri) {
        Config.trackAdobeDeepLink(uri)
    }

    override fun appendMarketingID(url: String): String {
        return Visitor.appendToURL(url)
    }

    override fun collectLifecycleData(activity: Activity, contextData: Map<String, Any>) {
        Config.collectLifecycleData(activity, contextData)
    }

    override fun pauseLifecycleData() {
        Config.pauseCollectingLifecycleData()
    }
}
