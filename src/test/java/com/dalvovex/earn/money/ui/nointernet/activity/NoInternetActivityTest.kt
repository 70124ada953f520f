/*
 * Drives the app's offline handling under Robolectric. It makes NetworkMonitor register with this
 * test's ConnectivityManager and opens a normal screen. It then tells the shadow's registered
 * callbacks that the network was lost, and later that it is back with validated internet. The
 * offline screen must appear on the loss and finish on the return, while the screen beneath it
 * stays open.
 */
package com.dalvovex.earn.money.ui.nointernet.activity

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.core.NetworkMonitor
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class NoInternetActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Fetched from the current application on every read, so it is always the manager of the
     * running test's sandbox.
     */
    private val connectivity: ConnectivityManager
        get() = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    /**
     * With no arguments the result has no capabilities at all, which is how the lost network is
     * described; each constant passed in is added through the shadow.
     */
    private fun capabilities(vararg capability: Int): NetworkCapabilities =
        ShadowNetworkCapabilities.newInstance().also { caps -> capability.forEach { shadowOf(caps).addCapability(it) } }

    /**
     * NetworkMonitor registers once per process; in this sandbox that was with an earlier test's
     * ConnectivityManager. Let it register with this test's, as it does when the app starts.
     */
    private fun monitorThisTestsNetwork() {
        // The null receiver means started is a static field. Resetting it must come before the
        // launch below, which is what makes the monitor register.
        NetworkMonitor::class.java.getDeclaredField("started").apply { isAccessible = true }.setBoolean(null, false)
    }

    @Test
    fun losingTheConnectionOpensNoInternetWhichClosesWhenItIsBack() {
        monitorThisTestsNetwork()
        val screen = AppTestRule.launch(LanguageSelectionActivity::class.java, Intent()).get()
        val network = connectivity.activeNetwork!!

        // Capabilities are emptied before onLost, so anything that re-reads the network's
        // capabilities also sees it as down.
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities())
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        val next = AppTestRule.nextScreen(screen)
        assertEquals(NoInternetActivity::class.java.name, next.component?.className)

        val offline = AppTestRule.launch(NoInternetActivity::class.java, next).get()
        assertFalse(offline.isFinishing)

        // Online means both INTERNET and VALIDATED are set.
        val online = capabilities(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, online)
        // onAvailable and onCapabilitiesChanged are both delivered to every registered callback,
        // so the return is reported whichever one the monitor reacts to.
        shadowOf(connectivity).networkCallbacks.forEach {
            it.onAvailable(network)
            it.onCapabilitiesChanged(network, online)
        }
        AppTestRule.awaitUntil { offline.isFinishing }
        assertFalse(screen.isFinishing)
    }
}
