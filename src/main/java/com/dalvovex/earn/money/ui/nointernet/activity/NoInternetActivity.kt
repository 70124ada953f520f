package com.dalvovex.earn.money.ui.nointernet.activity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityNoInternetBinding

/**
 * Shown by BaseActivity while the device is offline. Not a BaseActivity itself, so it does not
 * launch itself again; it finishes as soon as a validated internet connection is back, returning
 * the user to the screen that opened it.
 */
class NoInternetActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNoInternetBinding
    private val connectivityManager by lazy { getSystemService(ConnectivityManager::class.java) }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                runOnUiThread { finish() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoInternetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.errorView.setImage(R.drawable.ic_no_internet)
        binding.errorView.setErrorTitle(getString(R.string.network_error_title))
        binding.errorView.setErrorDesc(getString(R.string.no_available_network_is_found_verify_your_connection))
        binding.errorView.setButton(getString(R.string.retry)) {
            if (isOnline()) finish()
        }
    }

    override fun onStart() {
        super.onStart()
        if (isOnline()) {
            finish()
            return
        }
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onStop() {
        runCatching { connectivityManager?.unregisterNetworkCallback(networkCallback) }
        super.onStop()
    }

    private fun isOnline(): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
}
