/*
 * Fans telemetry out to a list of providers after gating by a configured minimum level and, for
 * recorded breadcrumbs, also by the tag filter.
 */
package com.jalsalix.telemetry.implementation.internal

import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.Telemetry
import com.jalsalix.telemetry.TelemetryProvider
import com.jalsalix.telemetry.implementation.TagFilter

internal class TelemetryProviderImpl(
    private val level: BreadcrumbLevel,
    private val tagFilter: TagFilter? = null,
    internal val providers: List<TelemetryProvider>
) : TelemetryProvider {

    override fun log(tag: String, message: String, throwable: Throwable?) {
        // Plain logs are forwarded only when the configured level is DEBUG or lower in enum order;
        // the message's own level is not consulted.
        if (level <= BreadcrumbLevel.DEBUG) {
            providers.forEach {
                it.log(tag, message, throwable)
            }
        }
    }

    override fun record(telemetry: Telemetry) {
        // Only record breadcrumbs at or above the configured level that the tag filter allows
        if (level <= telemetry.breadcrumb.level &&
            TagFilterProcessor.logAllowed(tagFilter, telemetry.breadcrumb.level, telemetry.breadcrumb.tags)
        ) {
            providers.forEach {
                it.record(telemetry)
            }
        }
    }
}
