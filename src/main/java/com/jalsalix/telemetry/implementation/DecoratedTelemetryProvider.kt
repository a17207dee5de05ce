/*
 * Fans each `log` and `record` call out to every wrapped provider, in the order they were passed.
 */
package com.jalsalix.telemetry.implementation

import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider

class DecoratedTelemetryProvider internal constructor(vararg providers: TelemetryProvider) : TelemetryProvider {
    /**
     * `toList` copies the vararg array, so the set of providers is fixed once construction ends.
     */
    private val providers = providers.toList()

    override fun log(tag: String, message: String, throwable: Throwable?) {
        providers.forEach { it.log(tag, message, throwable) }
    }

    override fun record(telemetry: Telemetry) {
        providers.forEach { it.record(telemetry) }
    }
}
