package com.jalsalix.omnitureanalytics.implementation.internal

/** Whether work runs asynchronously or synchronously */
enum class ExecutionMethod {
    /**
     * There are exactly two modes, so a when over this enum needs no else branch.
     */
    ASYNCHRONOUS,
    SYNCHRONOUS
}
