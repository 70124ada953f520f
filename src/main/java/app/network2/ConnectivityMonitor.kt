/*
 * Contract for reading and tracking internet connectivity and stopping that tracking.
 */
package app.network2

public interface ConnectivityMonitor {

    public val isConnected: Boolean

    public fun shutdown()

    public fun interface ConnectivityListener {

        public fun onConnectivityChanged(connected: Boolean)
    }
}
