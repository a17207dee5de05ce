package com.jalsalix.telemetry

/**
 * Severity of a [Breadcrumb], lowest first: a provider records the breadcrumbs at or above its level.
 */
enum class BreadcrumbLevel {
    DEBUG,
    EVENT,
    WARN,
    ERROR
}
