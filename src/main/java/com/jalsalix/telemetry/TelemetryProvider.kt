package com.jalsalix.telemetry

/**
 * log takes a plain tag string that skips Tag's lowercase check. record takes typed Telemetry,
 * whose tags have already been validated as Tag values.
 */
interface TelemetryProvider {
    /**
     * Record a breadcrumb recording a notable moment in time during the lifetime of the application that will
     * facilitate any future debugging. Additionally this event may contain an additional [throwable] that will
     * be logged, however will NOT "crash" the application.
     *
     * @param tag
     * A string that records a notable moment in time during the lifetime of the application that will
     * facilitate any future debugging. It is NOT to be used for sensitive data.
     * @param message
     * An additional string for identifiable data. DO NOT INCLUDE ANY SENSITIVE DATA.
     * Sensitive data should be hashed and handled in a privacy compliant way.
     * @param throwable
     * An exception that will be logged.
     */
    fun log(tag: String, message: String, throwable: Throwable? = null)

    /**
     * Record a [Telemetry] object.
     */
    fun record(telemetry: Telemetry)
}
