package com.jalsalix.telemetry

/**
 * An expected exception that we do not want to crash the application but would like to instrument.
 */
data class HandledException(val exception: Throwable, override val breadcrumb: Breadcrumb) : Telemetry()
