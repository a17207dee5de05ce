/*
 * Lets NetworkAvailabilityListener instances register for and unregister from availability
 * changes.
 */
package com.jalsalix.dragon.global.di

interface NetworkStateListener {
    fun addCallback(callback: NetworkAvailabilityListener)
    fun removeCallback(callback: NetworkAvailabilityListener)
}
