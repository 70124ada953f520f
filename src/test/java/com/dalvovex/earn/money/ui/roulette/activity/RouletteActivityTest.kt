package com.dalvovex.earn.money.ui.roulette.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import app.roulette.RouletteFragment
import app.roulette.RouletteRewardFragment
import backend.BackendServer
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class RouletteActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** A call to the backend stand-in as the app makes it (Auth-Token header); returns the body. */
    private fun call(session: BackendServer.Session, method: String, path: String, body: String? = null): String =
        app.call(session.authToken, method, path, body)

    /** The user starts offer 101 and its advertiser confirms the install: 100 coins, one offer done. */
    private fun completeAnOffer(session: BackendServer.Session) {
        call(session, "POST", "v1/user_offer/signal/ongoing",
            BackendServer.signedBody(session.userId, session.phone, """{"offer_id":101,"reward_id":1011}"""))
        val url = call(session, "GET", "v1/offer/reward/cta?reward_id=1011")
        app.backend.postback(Regex("click_id=([^&\"]+)").find(url)!!.groupValues[1])
        // The wallet balance the dashboard stores after its wallet fetch.
        app.preferences.setWalletBalanceInSikka("${app.backend.balanceOf(session.userId)}")
    }

    /** Home's "Spin and win" option and the spin_wheel push start RouletteActivity with a plain intent. */
    private fun openRoulette(): Pair<RouletteActivity, RouletteFragment> {
        val activity = AppTestRule.launch(RouletteActivity::class.java, Intent()).get()
        var fragment: RouletteFragment? = null
        AppTestRule.awaitUntil {
            val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment?
            fragment = host?.childFragmentManager?.fragments?.firstOrNull { it is RouletteFragment } as RouletteFragment?
            fragment?.view != null
        }
        return activity to fragment!!
    }

    private fun RouletteFragment.find(id: Int): View = requireView().findViewById<View>(id)!!

    /** Waits for [done], naming the screen's last wheel info and spin answers when it never holds. */
    private fun RouletteFragment.await(done: () -> Boolean) = try {
        AppTestRule.awaitUntil(done = done)
    } catch (e: IllegalStateException) {
        throw AssertionError("wheel info ${viewModel.wheelInfo.value}, spin ${viewModel.spinReward.value}", e)
    }

    @Test
    fun spinTurnsTheWheelToTheRewardAndShowsIt() {
        val session = app.signIn()
        completeAnOffer(session)
        val (_, roulette) = openRoulette()
        val spin = roulette.find(R.id.btnSpinTheWheel)
        roulette.await { roulette.find(R.id.body).isVisible && spin.isVisible && spin.isClickable }

        spin.performClick()
        roulette.await { app.backend.balanceOf(session.userId) != 100.0 }
        // The wheel turns for a few seconds, then stops on the won slice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        var dialog: RouletteRewardFragment? = null
        AppTestRule.awaitUntil {
            dialog = roulette.childFragmentManager.fragments.firstOrNull { it is RouletteRewardFragment } as RouletteRewardFragment?
            dialog?.view != null
        }
        val won = dialog!!.requireArguments().getDouble("SPIN_REWARD_IN_SIKKA")
        assertEquals(50.0, dialog!!.requireArguments().getDouble("SPIN_COST"), 0.0)
        assertEquals(100.0 - 50.0 + won, app.backend.balanceOf(session.userId), 0.001)
        // After the spin the wheel info answers with the cool-down.
        roulette.await { roulette.find(R.id.nextSpinTimeLayout).isVisible }
    }

    @Test
    fun lockedWheelOffersTheOffersInstead() {
        app.signIn()
        val (activity, roulette) = openRoulette()
        val showOffers = roulette.find(R.id.btnShowOffers)
        roulette.await { showOffers.isVisible }
        assertTrue(roulette.find(R.id.tvUnlockSpinSubtext).isVisible)
        assertFalse(roulette.find(R.id.btnSpinTheWheel).isClickable)

        showOffers.performClick()
        assertEquals(DashBoardActivity::class.java.name, AppTestRule.nextScreen(activity).component?.className)
    }

    @Test
    fun coolDownCountsDownThenTheWheelOpensAgain() {
        val session = app.signIn()
        completeAnOffer(session)
        call(session, "POST", "v2/spinwheel/spin", BackendServer.signedBody(session.userId, session.phone, """{"randon":"1"}"""))
        val (_, roulette) = openRoulette()
        val countdown = roulette.find(R.id.nextSpinTimeLayout)
        roulette.await { countdown.isVisible }
        assertFalse(roulette.find(R.id.btnSpinTheWheel).isVisible)
        assertTrue((roulette.find(R.id.tvNextSpinInSec) as android.widget.TextView).text.isNotBlank())

        // Four hours pass on the server and on the device.
        app.backend.advanceClock(14_400)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14_401))
        roulette.await { roulette.find(R.id.btnSpinTheWheel).isVisible && roulette.find(R.id.btnSpinTheWheel).isClickable }
    }
}
