/*
 * Passes each analytics action or state through the middleware chain, then sends the result to the
 * SDK wrapper and records a telemetry breadcrumb. The track methods first read isEnabled under a
 * lock. They then either block the caller with runBlocking or launch on the provider's own
 * Default-dispatcher scope, as chosen by executionMethod. In development usage nothing reaches the
 * wrapper, so only the breadcrumb is recorded. How much the breadcrumb holds depends on usage.
 */
package com.jalsalix.omnitureanalytics.implementation.internal

import com.jalsalix.omnitureanalytics.Omniture
import com.jalsalix.omnitureanalytics.OmnitureProvider
import com.jalsalix.omnitureanalytics.implementation.OmnitureManager
import com.jalsalix.omnitureanalytics.implementation.middleware.OmnitureMiddleware
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.BreadcrumbLevel
import com.jalsalix.telemetry.TelemetryProvider
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// development usage tracks blocking on the caller's thread, other usages launch on the default dispatcher
@Suppress("DEPRECATION")
internal class OmnitureProviderImpl(
    val middleware: List<OmnitureMiddleware>,
    val usage: OmnitureManager.Configuration.Usage,
    val omniture: OmnitureWrapper,
    var isEnabled: Boolean,
    val telemetryProvider: TelemetryProvider
) : CoroutineScope by CoroutineScope(Dispatchers.Default), OmnitureProvider {

    /**
     * Builds the provider from a configuration; isEnabled is copied as a Boolean, so later toggles
     * go through this object's var.
     */
    constructor(
        config: OmnitureManager.Configuration,
        omniture: OmnitureWrapper,
        telemetryProvider: TelemetryProvider
    ) : this(config.middleware, config.usage, omniture, config.isEnabled, telemetryProvider)

    /**
     * Guards reads of isEnabled; the lock is released before sending, so disabling after the check
     * does not stop that send.
     */
    private val lock = ReentrantLock()
    /**
     * Computed once from the val usage, so the dispatch mode is fixed for the life of this
     * instance.
     */
    internal val executionMethod = usage.executionMethod()

    override fun track(action: Omniture.Action) {
        lock.withLock {
            // Returning inside withLock still releases the lock, because withLock unlocks in a
            // finally block.
            if (!isEnabled) return
        }

        if (executionMethod == ExecutionMethod.SYNCHRONOUS) {
            // The caller's thread waits until middleware, the wrapper call and the breadcrumb all
            // finish.
            runBlocking {
                modifyAndSend(action)
            }
        } else {
            // Returns at once; concurrent launches carry no ordering guarantee between sends.
            launch {
                modifyAndSend(action)
            }
        }
    }

    override fun track(state: Omniture.State) {
        lock.withLock {
            if (!isEnabled) return
        }
        if (executionMethod == ExecutionMethod.SYNCHRONOUS) {
            runBlocking {
                modifyAndSend(state)
            }
        } else {
            launch {
                modifyAndSend(state)
            }
        }
    }

    private suspend fun modifyAndSend(action: Omniture.Action) {
        var mutableAction: Omniture.Action = action
        // Middleware runs in list order, each getting the previous output: with [a, b] the sent
        // action is b.modified(a.modified(action)); an empty list sends it unchanged.
        middleware.forEach { mutableAction = it.modified(mutableAction) }

        if (usage !is OmnitureManager.Configuration.Usage.Development) {
            omniture.trackAction(
                action = mutableAction.name,
                data = mutableAction.context
            )
        }

        // Built from the modified action, so the breadcrumb reflects middleware changes.
        telemetryProvider.record(mutableAction.breadcrumb(usage))
    }

    private suspend fun modifyAndSend(state: Omniture.State) {
        var mutableState: Omniture.State = state
        // Same left-to-right chaining as for actions.
        middleware.forEach { mutableState = it.modified(mutableState) }

        if (usage !is OmnitureManager.Configuration.Usage.Development) {
            omniture.trackState(
                state = mutableState.title,
                data = mutableState.context
            )
        }

        telemetryProvider.record(mutableState.breadcrumb(usage))
    }
}

/**
 * The when is exhaustive over the usage types, so adding one requires choosing its mode here.
 */
internal fun OmnitureManager.Configuration.Usage.executionMethod() = when (this) {
    is OmnitureManager.Configuration.Usage.Development -> {
        ExecutionMethod.SYNCHRONOUS
    }
    is OmnitureManager.Configuration.Usage.Test -> {
        ExecutionMethod.ASYNCHRONOUS
    }
    is OmnitureManager.Configuration.Usage.Production -> {
        ExecutionMethod.ASYNCHRONOUS
    }
}

internal fun Omniture.Action.breadcrumb(usage: OmnitureManager.Configuration.Usage) = when (usage) {
    is OmnitureManager.Configuration.Usage.Development -> {
        // Development logs context at debug level; test logs it as an event; production drops the
        // context.
        Breadcrumb(BreadcrumbLevel.DEBUG, name, name, "action.context: $context")
    }
    is OmnitureManager.Configuration.Usage.Test -> {
        Breadcrumb(BreadcrumbLevel.EVENT, name, name, "action.context: $context")
    }
    is OmnitureManager.Configuration.Usage.Production -> {
        Breadcrumb(BreadcrumbLevel.EVENT, name, name)
    }
}

internal fun Omniture.State.breadcrumb(usage: OmnitureManager.Configuration.Usage) = when (usage) {
    is OmnitureManager.Configuration.Usage.Development -> {
        Breadcrumb(BreadcrumbLevel.DEBUG, title, title, "state.context: $context")
    }
    is OmnitureManager.Configuration.Usage.Test -> {
        Breadcrumb(BreadcrumbLevel.EVENT, title, title, "state.context: $context")
    }
    is OmnitureManager.Configuration.Usage.Production -> {
        Breadcrumb(BreadcrumbLevel.EVENT, title, title)
    }
}
