package com.jalsalix.telemetry

// Recorded event objects should always have a breadcrumb available
sealed class Telemetry {
    /**
     * Sealed, so a when over its subtypes needs no else branch.
     */
    abstract val breadcrumb : Breadcrumb
}
