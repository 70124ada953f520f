/*
 * Tracks whether the device has a usable default network and tells listeners of each change on the
 * main thread. start must be called with a Context before any change is reported; until then state
 * stays CONNECTED. Callers add and remove themselves through listeners, a copy-on-write set that
 * can change while a notification loop runs.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Follows the default network through ConnectivityManager callbacks and tells the registered
 * listeners, on the main thread, when the connection is lost or comes back.
 */
object NetworkMonitor {

    enum class ConnectionState { CONNECTED, DISCONNECTED }

    interface Listener {
        fun onNoInternet()
        fun onNetworkChanged()
    }

    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    /** CONNECTED until the first reading says otherwise. */
    @Volatile
    var state: ConnectionState = ConnectionState.CONNECTED
        private set

    private var started = false
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Registers the network callback once; later calls do nothing. */
    @Synchronized
    fun start(context: Context) {
        if (started) return
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return
        // started is set only after a ConnectivityManager is found, so a failed lookup lets a
        // later call try again.
        started = true
        state = if (isConnected(connectivityManager)) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
        // A failed registration is swallowed; state then keeps the reading taken just above.
        runCatching {
            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = update(ConnectionState.CONNECTED)
                // Losing one network may leave another active, so the state is read again rather
                // than assumed DISCONNECTED.
                override fun onLost(network: Network) =
                    update(if (isConnected(connectivityManager)) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED)
            })
        }
    }

    @Suppress("DEPRECATION")
    private fun isConnected(connectivityManager: ConnectivityManager): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Without capabilities for the active network this falls back to the deprecated
        // NetworkInfo check; with no active network at all the result is false.
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: (connectivityManager.activeNetworkInfo?.isConnected == true)
    }

    private fun update(newState: ConnectionState) {
        state = newState
        // state changes at once on the callback thread, while listeners hear later on the main
        // looper; each update is delivered, even one that repeats the previous state.
        mainHandler.post {
            listeners.forEach { listener ->
                if (newState == ConnectionState.CONNECTED) listener.onNetworkChanged() else listener.onNoInternet()
            }
        }
    }
}
