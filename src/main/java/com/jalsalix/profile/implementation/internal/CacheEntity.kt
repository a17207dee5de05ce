/*
 * Wraps a cached value together with its save time in epoch milliseconds.
 */
package com.jalsalix.profile.implementation.internal

internal class CacheEntity<T>(
    val entity: T,
    val timeStamp: Long
)
