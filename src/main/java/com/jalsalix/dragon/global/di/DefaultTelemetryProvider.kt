/*
 * Wraps a single telemetry provider that initialize creates lazily. initialize builds and starts a
 * TelemetryModule with a fixed token, store-release usage, version and package, then asks it for a
 * provider at DEBUG breadcrumb level. Calls made after a provider exists do nothing. log and
 * record forward to that provider.
 */
package com.jalsalix.dragon.global.di

import android.content.Context

import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.Target
import com.jalsalix.telemetry.implementation.TelemetryConfig
import com.jalsalix.telemetry.implementation.TelemetryModule
import com.jalsalix.telemetry.implementation.Usage

import kotlin.jvm.JvmStatic

object DefaultTelemetryProvider : TelemetryProvider {

    private var provider: TelemetryProvider? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (provider == null) {
            val appToken = "YOUR_TELEMETRY_APP_TOKEN"
            val telemetryConfig = TelemetryConfig(context, appToken, Usage.STORE_RELEASE,
                "1.1.0",
                "com.jalsalix.dragon",
                )
            val module = TelemetryModule(telemetryConfig)
            module.init()

            provider = module.telemetryProviderFor(
                Target("com.jalsalix.dragon", "1.1.0"),
                BreadcrumbLevel.DEBUG)
        }
    }

    @JvmStatic
    fun getProvider(): TelemetryProvider {
        // Fails with NullPointerException rather than the IllegalStateException that log and
        // record raise.
        return provider ?: throw NullPointerException("Did not init DefaultTelemetryProvider")
    }

    override fun log(tag: String, message: String, throwable: Throwable?) {
        // check throws IllegalStateException with this message when initialize has not run. The
        // safe call that follows is still needed because provider is a mutable var and cannot be
        // smart-cast.
        check(provider != null) {
            "DefaultTelemetryProvider.initialize() must be called"
        }

        provider?.log(tag, message, throwable)
    }

    override fun record(telemetry: Telemetry) {
        check(provider != null) {
            "DefaultTelemetryProvider.initialize() must be called"
        }

        provider?.record(telemetry)
    }
}
