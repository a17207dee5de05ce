package com.jalsalix.telemetry.implementation

import android.content.Context

/**
 *
 * @param appVersion - application version reported to New Relic, if set
 * @param appBuild - application build reported to New Relic, if set
 * @param withDefaultInteractions - see New Relic docs
 * @param withHttpResponseBodyCaptureEnabled - see New Relic docs
 * @param withInteractionTracing - see New Relic docs
 * @param withNewRelicLoggingEnabled - see New Relic docs
 * @param withLogCatLogging - enables LogCat logging if telemetry is logging to console
 * @param withStdOutLogging - enables StdOut logging if telemetry is logging to console
 *
 */
class TelemetryConfig(
    context: Context,
    val newRelicAppToken: String,
    val usage: Usage = Usage.STORE_RELEASE,
    val appVersion: String? = null,
    val appBuild: String? = null,
    val withDefaultInteractions: Boolean = true,
    val withHttpResponseBodyCaptureEnabled: Boolean = true,
    val withInteractionTracing: Boolean = true,
    val withNewRelicLoggingEnabled: Boolean = false,
    val withLogCatLogging: Boolean = true,
    val withStdOutLogging: Boolean = false
) {
    /**
     * Only the application context is kept, so the config never holds the passed context itself.
     * Usage defaults to STORE_RELEASE unless overridden.
     */
    val applicationContext: Context = context.applicationContext
}
