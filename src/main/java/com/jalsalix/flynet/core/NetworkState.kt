/*
 * Declares one read-only flag that tells whether the network is currently connected.
 */
package com.jalsalix.flynet.core

interface NetworkState {

    val isConnected: Boolean
}
