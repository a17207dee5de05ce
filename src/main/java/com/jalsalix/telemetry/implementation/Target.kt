package com.jalsalix.telemetry.implementation

/**
 * The application or library that reports telemetry, attached to each external record.
 */
data class Target(val name: String, val version: String)
