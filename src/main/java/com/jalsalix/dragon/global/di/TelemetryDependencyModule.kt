package com.jalsalix.dragon.global.di

/**
 * Every module instance exposes the same DefaultTelemetryProvider reference.
 */
class TelemetryDependencyModule() {
    // provides the default global telemetry provider
    val telemetryProvider: DefaultTelemetryProvider = DefaultTelemetryProvider
}
