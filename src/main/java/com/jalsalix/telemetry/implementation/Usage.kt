package com.jalsalix.telemetry.implementation

/**
 * Where telemetry goes for a kind of build: the console, the external service, or both.
 */
enum class Usage(val logToConsole: Boolean, val logExternally: Boolean) {
    DEVELOPMENT(true, false),
    STORE_RELEASE(false, true)
}
