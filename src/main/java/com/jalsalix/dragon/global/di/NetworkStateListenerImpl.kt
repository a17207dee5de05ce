/*
 * Relays default-network availability from the system connectivity service to registered
 * listeners, passing true when a network becomes available and false when it is lost. The callback
 * is registered in the constructor, so events start at once. Listeners added later hear only the
 * changes that follow, not the current state.
 */
package com.jalsalix.dragon.global.di

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArrayList

class NetworkStateListenerImpl(application: Application) : NetworkStateListener {
    // Copied on write: the system's callback thread iterates while the main thread adds or removes.
    private val callbacks = CopyOnWriteArrayList<NetworkAvailabilityListener>()

    init {
        start(application)
    }

    private fun start(application: Application) {
        (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    callbacks.forEach { it.onNetworkAvailabilityChanged(true) }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    callbacks.forEach { it.onNetworkAvailabilityChanged(false) }
                }
            }
        )
    }

    override fun addCallback(callback: NetworkAvailabilityListener) {
        // Duplicates are allowed, so a listener added twice is notified twice per event.
        callbacks.add(callback)
    }

    override fun removeCallback(callback: NetworkAvailabilityListener) {
        // Removes every entry equal to the callback, so a listener added twice is removed
        // entirely.
        callbacks.removeIf { it == callback }
    }
}
