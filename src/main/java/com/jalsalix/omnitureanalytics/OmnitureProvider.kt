package com.jalsalix.omnitureanalytics

/**
 * This is interface for some external analytics tool.
 */
interface OmnitureProvider {

    /**
     * Prefer the @Throws annotation to declare the exceptions that can be thrown from a Kotlin
     * function when calling it from Java language.
     */
    @Throws(InterruptedException::class)
    fun track(state: Omniture.State)

    /**
     * Prefer the @Throws annotation to declare the exceptions that can be thrown from a Kotlin
     * function when calling it from Java language.
     */
    @Throws(InterruptedException::class)
    fun track(action: Omniture.Action)
}
