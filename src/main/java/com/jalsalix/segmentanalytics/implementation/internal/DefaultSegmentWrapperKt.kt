/*
 * Builds the Segment Analytics client from a SegmentManager configuration and provides the map
 * conversions the wrapper uses. getSegment chooses the log level, middleware and flush size from
 * the usage. It also routes requests through an optional proxy host and applies the initial
 * opt-out state. The configured middleware list becomes one Segment middleware that rewrites
 * screen and track payloads.
 */
@file:JvmName("DefaultSegmentWrapperKt")

package com.jalsalix.segmentanalytics.implementation.internal

import android.content.Context
import android.net.Uri

import com.jalsalix.segmentanalytics.Segment
import com.jalsalix.segmentanalytics.implementation.SegmentManager
import com.jalsalix.segmentanalytics.implementation.middleware.SegmentMiddleware
import com.jalsalix.telemetry.TelemetryProvider
import com.segment.analytics.Analytics
import com.segment.analytics.ConnectionFactory
import com.segment.analytics.Middleware
import com.segment.analytics.Options
import com.segment.analytics.Properties
import com.segment.analytics.integrations.ScreenPayload
import com.segment.analytics.integrations.TrackPayload

import java.io.IOException
import java.net.HttpURLConnection

internal fun SegmentManager.Configuration.getSegment(
    context: Context,
    telemetryProvider: TelemetryProvider
) : Analytics {
    val builder = Analytics.Builder(context, usage.writeKey())
    if (isTrackingLifecycleEvents) {
        builder.trackApplicationLifecycleEvents()
    }

    // Development and Test add a TelemetryMiddleware after the configured middleware, so it sees
    // their output; Production runs only the configured list.
    if (usage is SegmentManager.Configuration.Usage.Development) {
        builder.logLevel(Analytics.LogLevel.DEBUG)
        builder.middleware((middleware + TelemetryMiddleware(usage, telemetryProvider)).toSegmentMiddleware())
    } else if (usage is SegmentManager.Configuration.Usage.Test) {
        builder.logLevel(Analytics.LogLevel.VERBOSE)
        builder.middleware((middleware + TelemetryMiddleware(usage, telemetryProvider)).toSegmentMiddleware())
    } else {
        builder.logLevel(Analytics.LogLevel.NONE)
        builder.middleware(middleware.toSegmentMiddleware())
    }

    // Development and Test give 1, so the queue flushes after every event; Production gives null,
    // and the builder keeps its own default.
    usage.eventBatchSize()?.also { builder.flushQueueSize(it) }

    builder.connectionFactory(object : ConnectionFactory() {
        @Throws(IOException::class)
        override fun openConnection(url: String): HttpURLConnection {
            val uri = Uri.parse(url)
            // Only requests to the default Segment host are redirected, and only the path is
            // appended to proxyHost, so proxyHost must carry the scheme and host; requests to
            // other hosts pass through unchanged.
            return if (uri.host == "api.segment.io" && proxyHost != null) {
                super.openConnection(proxyHost + uri.path)
            } else {
                super.openConnection(url)
            }
        }
    })

    val analytics = builder.build()
    // Set after build, so the client starts opted out when the configuration is disabled.
    analytics.optOut(!isEnabled)

    return analytics
}

/**
 * Wraps the whole list as a single Segment middleware; payloads other than screen and track are
 * passed on untouched.
 */
private fun List<SegmentMiddleware>.toSegmentMiddleware() = object : Middleware {
    override fun intercept(chain: Middleware.Chain) {
        var payload = chain.payload()

        if (payload is ScreenPayload)
            payload = payload.modify(this@toSegmentMiddleware)
        else if (payload is TrackPayload)
            payload = payload.modify(this@toSegmentMiddleware)

        chain.proceed(payload)
    }
}

private val contextMap: Map<String, Any> = mapOf(
    "library" to mapOf("name" to "mobile-analytics-client"),
    "direct" to true
)

private fun ScreenPayload.modify(middleware: List<SegmentMiddleware>): ScreenPayload {
    val builder = toBuilder()
    val integrations = integrations()
    // A screen with no name is returned unchanged, so the middleware is skipped and the context is
    // not set.
    val name = name() ?: return this
    val properties = properties()

    var modified = Segment.Screen(name, properties, integrations)
    // Each middleware receives the previous one's output, so the list order decides which change
    // wins.
    middleware.forEach { modified = it.modified(modified) }

    builder.name(modified.title)
    builder.properties(modified.properties)
    builder.integrations(modified.integrations)
    builder.context(contextMap)
    
    return builder.build()
}

private fun TrackPayload.modify(middleware: List<SegmentMiddleware>): TrackPayload {
    val builder = toBuilder()
    val integrations = integrations()
    val name = event()
    val properties = properties()

    var modified = Segment.Event(name, properties, integrations)
    middleware.forEach { modified = it.modified(modified) }

    builder.event(modified.name)
    builder.properties(modified.properties)
    builder.integrations(modified.integrations)
    builder.context(contextMap)

    return builder.build()
}

/**
 * The when covers every subtype of the sealed Usage, so a new subtype must be handled here before
 * this compiles.
 */
fun SegmentManager.Configuration.Usage.writeKey(): String = when (this) {
    is SegmentManager.Configuration.Usage.Development -> writeKey
    is SegmentManager.Configuration.Usage.Test -> writeKey
    is SegmentManager.Configuration.Usage.Production -> writeKey
}

fun SegmentManager.Configuration.Usage.eventBatchSize(): Int? = when (this) {
    is SegmentManager.Configuration.Usage.Development -> 1
    is SegmentManager.Configuration.Usage.Test -> 1
    is SegmentManager.Configuration.Usage.Production -> null
}

internal fun Map<String, Any>.toSegmentOptions() = Options().apply {
    forEach {
        val key = it.key
        val value = it.value

        // A Boolean value switches an integration on or off by key, a Map value becomes that
        // integration's options, and a value of any other type is dropped.
        when (value) {
            is Boolean -> setIntegration(key, value)
            is Map<*, *> -> @Suppress("UNCHECKED_CAST")
            setIntegrationOptions(key, value as Map<String, Any>)
        }
    }
}

/**
 * Copies every entry into a new Properties map.
 */
internal fun Map<String, Any>.toSegmentProperties() = Properties().apply { putAll(this@toSegmentProperties) }
