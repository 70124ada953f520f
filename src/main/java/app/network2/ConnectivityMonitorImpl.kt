/*
 * Watches internet-capable networks through ConnectivityManager and reports the combined connected
 * state to one listener. The constructor registers a network callback, so tracking starts as soon
 * as the object exists, and shutdown unregisters it. On each available or lost event the callback
 * triggers a rescan of all networks. The listener gets true if any network can reach the internet,
 * not only the one that changed. isConnected makes the same scan on demand, without the event
 * override.
 */
package app.network2

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Lint's permission check is silenced, so the app itself must hold the network-state permission
 * for these ConnectivityManager calls.
 */
@SuppressLint("MissingPermission")
internal class ConnectivityMonitorImpl(
    private val connectivityManager: ConnectivityManager,
    private val listener: ConnectivityMonitor.ConnectivityListener,
) : ConnectivityMonitor {

    /**
     * Kept in a field so shutdown can unregister the same callback instance that init registered.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            notifyListener(network = network, connected = true)
        }

        override fun onLost(network: Network) {
            notifyListener(network = network, connected = false)
        }
    }

    init {
        // Only networks with the INTERNET capability trigger the callback, so other networks
        // produce no events.
        val networkRequest = NetworkRequest
            .Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    /**
     * Scans every current network on each read. Networks whose capabilities come back null count
     * as down. An empty network list yields false.
     */
    override val isConnected: Boolean
        get() {
            return connectivityManager
                .allNetworks
                .any {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(it) ?: return@any false
                    networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
        }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    private fun notifyListener(network: Network, connected: Boolean) {
        // The changed network is judged by the callback's state, the others by their capabilities.
        val anyConnected = connectivityManager
            .allNetworks
            .any {
                // Example: if Wi-Fi is lost while a cellular network has INTERNET, Wi-Fi scores
                // false here, cellular true, and the listener still receives true.
                if (it == network) return@any connected
                val networkCapabilities = connectivityManager.getNetworkCapabilities(it) ?: return@any false
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        listener.onConnectivityChanged(anyConnected)
    }
}
