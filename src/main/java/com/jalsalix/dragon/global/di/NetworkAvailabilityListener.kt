/*
 * Receives true or false each time network availability changes.
 */
package com.jalsalix.dragon.global.di

interface NetworkAvailabilityListener {
    fun onNetworkAvailabilityChanged(available: Boolean)
}
