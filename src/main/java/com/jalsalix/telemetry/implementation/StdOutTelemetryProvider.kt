/*
 * Prints telemetry and log lines to standard output, with stack traces going through
 * `printStackTrace`.
 */
package com.jalsalix.telemetry.implementation

import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.internal.asConsoleLog

class StdOutTelemetryProvider : TelemetryProvider {
    override fun log(tag: String, message: String, throwable: Throwable?) {
        println("($tag) : $message")
        // A null throwable prints only the tagged message line.
        throwable?.printStackTrace()
    }

    override fun record(telemetry: Telemetry) {
        println(telemetry.breadcrumb.asConsoleLog())
        // The stack trace is printed after the breadcrumb line, and only for handled exceptions.
        if (telemetry is HandledException) {
            telemetry.exception.printStackTrace()
        }
    }
}
