/*
 * Starts the New Relic agent from a TelemetryConfig and builds TelemetryProviderImpl instances.
 * Each provider is backed by a list of providers chosen from the config's usage and logging flags.
 * The console providers are shared module-wide, and a New Relic provider is created for each
 * target unless one has been assigned.
 */
package com.jalsalix.telemetry.implementation

import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.logging.AgentLog
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.internal.TelemetryProviderImpl

/**
 * The base provider of all telemetry.
 */
class TelemetryModule internal constructor(private val telemetryConfig: TelemetryConfig) {

    /**
     * While this stays null, each `telemetryProviderFor` call creates a new
     * NewRelicTelemetryProvider for its target.
     */
    internal var newRelicTelemetryProvider: TelemetryProvider? = null
    /**
     * This instance has no fixed tag, so its Logcat tags come from stack frames.
     */
    internal var androidLogTelemetryProvider: TelemetryProvider = AndroidLogTelemetryProvider()
    internal var stdOutTelemetryProvider: TelemetryProvider = StdOutTelemetryProvider()

    /**
     * Initialize telemetry system
     */
    fun init() {
        // Crash reporting is always turned on, and the other switches come straight from the
        // config.
        var newRelic = NewRelic.withApplicationToken(telemetryConfig.newRelicAppToken)
            .withDefaultInteractions(telemetryConfig.withDefaultInteractions)
            .withHttpResponseBodyCaptureEnabled(telemetryConfig.withHttpResponseBodyCaptureEnabled)
            .withInteractionTracing(telemetryConfig.withInteractionTracing)
            .withCrashReportingEnabled(true)
            .withLoggingEnabled(telemetryConfig.withNewRelicLoggingEnabled)
            // New Relic agent log level: verbose when logging is enabled, otherwise errors only
            .withLogLevel(if(telemetryConfig.withNewRelicLoggingEnabled) AgentLog.VERBOSE else AgentLog.ERROR)

        // Version and build are added only when set; otherwise the builder keeps its own defaults.
        telemetryConfig.appVersion?.let { newRelic = newRelic.withApplicationVersion(it) }
        telemetryConfig.appBuild?.let { newRelic = newRelic.withApplicationBuild(it) }
        // The agent is started with the application context held by the config.
        newRelic.start(telemetryConfig.applicationContext)
    }

    /** Factory method for a TelemetryProvider */
    fun telemetryProviderFor(
        target: Target,
        level: BreadcrumbLevel = BreadcrumbLevel.WARN,
        tagFilter: TagFilter? = null
    ): TelemetryProvider {
        val providers = mutableListOf<TelemetryProvider>()
        // Logcat and stdout can both be enabled, and each is added only when console logging is on
        // for this usage.
        if (telemetryConfig.usage.logToConsole) {
            if (telemetryConfig.withLogCatLogging) {
                providers.add(androidLogTelemetryProvider)
            }
            if (telemetryConfig.withStdOutLogging) {
                providers.add(stdOutTelemetryProvider)
            }
        }

        if (telemetryConfig.usage.logExternally) {
            providers.add(newRelicTelemetryProvider ?: NewRelicTelemetryProvider(target))
        }

        // If no flag applies, the list is empty and the returned provider has nothing to forward
        // to. Level defaults to WARN.
        return TelemetryProviderImpl(level, tagFilter, providers)
    }
}
