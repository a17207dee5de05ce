/*
 * Sends telemetry to Android Logcat. `log` writes the caller's tag and message at debug priority.
 * `record` maps the breadcrumb level to a Logcat priority and attaches the exception only for a
 * HandledException. The Logcat tag is the constructor's tag or, when that is null, one generated
 * from the caller's stack.
 */
package com.jalsalix.telemetry.implementation

import android.util.Log
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.internal.asConsoleLog
import com.jalsalix.telemetry.implementation.internal.generateTag

class AndroidLogTelemetryProvider(private val tag: String? = null) : TelemetryProvider {
    override fun log(tag: String, message: String, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    override fun record(telemetry: Telemetry) {
        if (telemetry is HandledException) {
            logToAppropriateConsoleLevel(telemetry.breadcrumb, telemetry.exception)
        } else {
            logToAppropriateConsoleLevel(telemetry.breadcrumb)
        }
    }

    private fun logToAppropriateConsoleLevel(breadcrumb: Breadcrumb, throwable: Throwable? = null) {
        // Any level other than DEBUG, WARN or ERROR falls through to the info priority.
        when (breadcrumb.level) {
            BreadcrumbLevel.DEBUG -> Log.d(tag(), breadcrumb.asConsoleLog(), throwable)
            BreadcrumbLevel.WARN -> Log.w(tag(), breadcrumb.asConsoleLog(), throwable)
            BreadcrumbLevel.ERROR -> Log.e(tag(), breadcrumb.asConsoleLog(), throwable)
            else -> Log.i(tag(), breadcrumb.asConsoleLog(), throwable)
        }
    }

    /**
     * With no fixed tag, a fixed frame index of the current stack is read, so adding or removing a
     * call between the logging site and here changes which frame names the tag.
     */
    private fun tag() = tag ?: Thread.currentThread().stackTrace[2].generateTag()
}
