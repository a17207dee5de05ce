/*
 * Forwards recorded telemetry to the New Relic agent for one Target. Handled exceptions become New
 * Relic handled exceptions and other telemetry becomes breadcrumbs. Both paths merge the
 * breadcrumb's own attributes with top-level attributes built from the breadcrumb and target.
 */
package com.jalsalix.telemetry.implementation

import com.newrelic.agent.android.NewRelic
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.HandledException
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.internal.attachTopLevelAttributes

class NewRelicTelemetryProvider internal constructor(private val target: Target) : TelemetryProvider {
    /**
     * Plain log lines never reach New Relic; only `record` sends data.
     */
    override fun log(tag: String, message: String, throwable: Throwable?) {
        // no-op
    }

    override fun record(telemetry: Telemetry) {
        if (telemetry is HandledException) {
            recordHandledException(telemetry)
        } else {
            recordBreadcrumb(telemetry.breadcrumb)
        }
    }

    internal fun recordHandledException(handledException: HandledException) {
        // The agent call takes an Exception, so any other Throwable, such as an Error, is wrapped
        // in a RuntimeException that keeps it as the cause.
        val exception = (handledException.exception as? Exception) ?: RuntimeException(handledException.exception)
        // The map is copied before top-level attributes are added, so the breadcrumb's own
        // attribute map is left unchanged.
        val allAttributes = handledException.breadcrumb.attributes.toMutableMap()
        allAttributes.attachTopLevelAttributes(handledException.breadcrumb, target)
        // Attribute keys are sent as their `rawValue` strings.
        NewRelic.recordHandledException(exception, allAttributes.mapKeys { it.key.rawValue })
    }

    internal fun recordBreadcrumb(breadcrumb: Breadcrumb) {
        val allAttributes = breadcrumb.attributes.toMutableMap()
        allAttributes.attachTopLevelAttributes(breadcrumb, target)
        NewRelic.recordBreadcrumb(breadcrumb.message, allAttributes.mapKeys { it.key.rawValue })
    }
}
