/*
 * Robolectric tests of the wallet screen build the user's history through the backend first.
 * completeOffer signals an offer and sends one postback per reward, and checkIn claims the daily
 * check-in. openWallet gets its intent by clicking the dashboard's wallet entry, walletScreen
 * waits for the fragment in the container, and page selects a ViewPager2 tab and waits for that
 * tab's fragment. Assertions poll with awaitUntil because loading is asynchronous. The one test
 * that drops connections restores them in finally.
 */
package com.dalvovex.earn.money.ui.wallet.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.EarningsAdapter
import app.earning.history.EarningHistoryFragment
import app.earning.history.TransactionHistoryFragment
import backend.BackendServer
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.webredeem.WebRedeemActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import com.google.gson.JsonParser
import fraud.FraudType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun showsTheBalanceAndEarningHistoryBehindTheFraudCheck() {
        val session = app.signIn()
        // Two offers with two rewards each give the four earning rows awaited below.
        completeOffer(session, 101, 1011, 1012)
        completeOffer(session, 104, 1041, 1042)
        val wallet = openWallet()

        // The verdict is checked again on resume: here the clone-environment check flags.
        val fraud = started(wallet.get()) { it.component?.className == FraudDetectedActivity::class.java.name }
        assertEquals(FraudType.CloneEnv, fraud.getParcelableExtra<FraudType>("FRAUD_INTENT"))

        val screen = walletScreen(wallet)
        AppTestRule.awaitUntil { screen.text(R.id.tv_wallet_balance) == "1400" }
        // The minimum payout is stored as a string with one decimal, and it must be known before
        // the resume below for the alert check to apply.
        AppTestRule.awaitUntil { app.preferences.minRedeemAmount == "1000.0" }
        val earnings = page<EarningHistoryFragment>(wallet, 0)
        AppTestRule.awaitUntil { earnings.rows() == 4 }
        assertTrue(earnings.titles().containsAll(listOf("Puzzle Blocks - Install and open", "Puzzle Blocks - Clear level 10")))

        // Back on the screen with the minimum payout known: enough coins, no alert.
        wallet.pause().resume()
        AppTestRule.awaitUntil { screen.text(R.id.tv_wallet_balance).isNotEmpty() }
        // A balance of 1400 is above the 1000.0 minimum, so no AlertDialog appears.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun pagesThroughTheWithdrawalsAndEarnings() {
        val session = app.signIn()
        completeOffer(session, 101, 1011, 1012)
        completeOffer(session, 102, 1021)
        completeOffer(session, 103, 1031)
        completeOffer(session, 104, 1041, 1042)
        completeOffer(session, 105, 1051)
        completeOffer(session, 106, 1061)
        // Withdrawing 1000 coins shows as INR 10 below, so 100 coins count as one rupee here.
        app.backend.withdraw(session.userId, 1000.0)
        checkIn(session)
        val wallet = openWallet()

        // Tab 1 holds the withdrawals and tab 0 the earnings.
        val withdrawals = page<TransactionHistoryFragment>(wallet, 1)
        AppTestRule.awaitUntil { withdrawals.rows() == 1 }
        assertEquals("PENDING", withdrawals.rowText(0, R.id.tv_status))
        assertEquals("INR 10", withdrawals.rowText(0, R.id.tv_amount))

        // 8 offer rewards, the redeem, a check-in: a full first page, then an empty second one.
        val earnings = page<EarningHistoryFragment>(wallet, 0)
        AppTestRule.awaitUntil { earnings.rows() == 10 }
        // Scrolling far past the end asks the list for its next page.
        earnings.requireView().requireViewById<RecyclerView>(R.id.recycler_view).scrollBy(0, 100_000)
        // A fixed wait is used instead of a condition, because the expected outcome is that
        // nothing changes.
        settle()
        // Still 10 rows and no error view: the empty second page adds nothing and is not reported
        // as an error.
        assertEquals(10, earnings.rows())
        assertEquals(View.GONE, earnings.requireView().requireViewById<View>(R.id.error_view).visibility)
    }

    @Test
    fun warnsOfALowBalanceOnceTheMinimumPayoutIsKnown() {
        val session = app.signIn()
        // A single check-in gives a balance of 10, far below the 1000.0 minimum.
        checkIn(session)
        val wallet = openWallet()
        val screen = walletScreen(wallet)
        AppTestRule.awaitUntil { screen.text(R.id.tv_wallet_balance) == "10" }
        AppTestRule.awaitUntil { app.preferences.minRedeemAmount == "1000.0" }

        // The alert is checked on a resume that comes after the minimum has been stored.
        wallet.pause().resume()
        AppTestRule.awaitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.low_balance_alert_message), alert.requireViewById<TextView>(android.R.id.message).text.toString())
        // The wallet layout stays visible behind the alert.
        assertEquals(View.VISIBLE, screen.requireView().requireViewById<View>(R.id.layout_wallet).visibility)
    }

    @Test
    fun showsTheEmptyHistoriesOfANewWallet() {
        app.signIn()
        val wallet = openWallet()
        val earnings = page<EarningHistoryFragment>(wallet, 0)
        // errorTitle is null while the error view is hidden, so this waits for the view to show
        // with that title.
        AppTestRule.awaitUntil { earnings.errorTitle() == earnings.getString(R.string.empty_response_title) }
        val withdrawals = page<TransactionHistoryFragment>(wallet, 1)
        AppTestRule.awaitUntil { withdrawals.errorTitle() == "No withdrawal history" }
    }

    @Test
    fun redeemOpensTheRedeemPageWithAFreshToken() {
        val session = app.signIn()
        // The country is set so that the redeem URL's cc parameter has a known value.
        app.preferences.setCountryCode("IN")
        val wallet = openWallet()
        val screen = walletScreen(wallet)
        AppTestRule.awaitUntil { screen.text(R.id.tv_wallet_balance) == "0" }

        screen.requireView().requireViewById<View>(R.id.btn_redeem_now).performClick()
        val redeem = started(wallet.get()) { it.component?.className == WebRedeemActivity::class.java.name }
        val refreshToken = redeem.getStringExtra("REFRESH_TOKEN")!!
        // The redeem intent carries a fresh refresh token that differs from the session's own.
        assertTrue(refreshToken.isNotEmpty() && refreshToken != session.refreshToken)

        // The started intent is launched to see which URL its WebView loads.
        val page = AppTestRule.launch(WebRedeemActivity::class.java, redeem).get()
        val url = Uri.parse(shadowOf(page.requireViewById<WebView>(R.id.webview)).lastLoadedUrl)
        // Scheme, host and path are compared without the query, and then each query parameter is
        // checked on its own.
        assertEquals("https://rewards.example/verify", url.scheme + "://" + url.host + url.path)
        assertEquals(session.phone, url.getQueryParameter("mobile"))
        assertEquals(refreshToken, url.getQueryParameter("rt"))
        assertEquals("IN", url.getQueryParameter("cc"))
        assertTrue(url.getQueryParameter("v")!!.isNotEmpty())
        assertTrue(url.queryParameterNames.containsAll(listOf("profile", "language")))
    }

    @Test
    fun redeemFailsWithAMessageWhenTheSessionHasEnded() {
        app.signIn()
        val wallet = openWallet()
        val screen = walletScreen(wallet)
        AppTestRule.awaitUntil { screen.text(R.id.tv_wallet_balance) == "0" }
        // The access token is expired and the refresh token replaced, so neither can produce a new
        // token.
        app.backend.expireAccessToken(app.preferences.getAuthToken())
        app.preferences.setRefreshToken("ended")

        screen.requireView().requireViewById<View>(R.id.btn_redeem_now).performClick()
        AppTestRule.awaitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.something_went_wrong_try_clicking_redeem_again) }
        // The redeem button is enabled again so the user can try once more.
        assertTrue(screen.requireView().requireViewById<View>(R.id.btn_redeem_now).isEnabled)
        // This drains every intent the wallet started, until nextStartedActivity gives null; none
        // of them may be the redeem page.
        assertFalse(shadowOf(wallet.get()).let { generateSequence { it.nextStartedActivity }.any { i -> i.component?.className == WebRedeemActivity::class.java.name } })
    }

    @Test
    fun showsTheNetworkErrorWhenTheWalletCannotBeReached() {
        app.signIn()
        // The intent is built before the drop, so the dashboard launch it needs runs with
        // connections up.
        val intent = walletIntent()
        app.backend.dropConnections(true)
        try {
            val wallet = AppTestRule.launch(WalletActivity::class.java, intent)
            val screen = walletScreen(wallet)
            AppTestRule.awaitUntil { screen.errorTitle() == screen.getString(R.string.network_error_title) }
            // An I/O failure carries no message: the generic text shows, not "null".
            assertEquals(screen.getString(R.string.something_went_wrong),
                screen.requireView().requireViewById<ErrorView>(R.id.error_view).errorDesc.toString())
            // The wallet content is INVISIBLE rather than GONE while the error shows.
            assertEquals(View.INVISIBLE, screen.requireView().requireViewById<View>(R.id.layout_wallet).visibility)
            val earnings = page<EarningHistoryFragment>(wallet, 0)
            AppTestRule.awaitUntil { earnings.errorTitle() == screen.getString(R.string.network_error_title) }
        } finally {
            app.backend.dropConnections(false)
        }
    }

    /** The wallet as the dashboard's toolbar opens it. */
    private fun openWallet(): ActivityController<WalletActivity> =
        AppTestRule.launch(WalletActivity::class.java, walletIntent())

    /** What the dashboard's toolbar wallet starts. */
    private fun walletIntent(): Intent {
        // Clicking the toolbar entry yields the exact intent the app builds, extras included.
        val dashboard = AppTestRule.launch(DashBoardActivity::class.java).get()
        dashboard.requireViewById<View>(R.id.walletLayout).performClick()
        return started(dashboard) { it.component?.className == WalletActivity::class.java.name }
    }

    private fun walletScreen(wallet: ActivityController<WalletActivity>): Fragment {
        var screen: Fragment? = null
        // The container's fragment is read again on each poll, so a fragment added later is still
        // picked up.
        AppTestRule.awaitUntil {
            screen = wallet.get().supportFragmentManager.findFragmentById(R.id.fragment_container)
            screen?.view != null
        }
        return screen!!
    }

    /** The wallet's tab [index], selected as the user does. */
    private inline fun <reified T : Fragment> page(wallet: ActivityController<WalletActivity>, index: Int): T {
        val screen = walletScreen(wallet)
        // Setting currentItem selects the tab, and ViewPager2 creates that page's fragment when it
        // is needed.
        screen.requireView().requireViewById<ViewPager2>(R.id.view_pager).currentItem = index
        var page: T? = null
        AppTestRule.awaitUntil {
            // Pages live in the wallet fragment's child manager, and the first one of type T is
            // taken.
            page = screen.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
            page?.view != null
        }
        return page!!
    }

    /**
     * This gives an empty string when the view or TextView is missing, so polls can compare
     * without null checks.
     */
    private fun Fragment.text(id: Int): String = view?.findViewById<TextView>(id)?.text?.toString().orEmpty()

    /**
     * This gives -1 when the view, RecyclerView or adapter is missing, so it never matches an
     * awaited row count.
     */
    private fun Fragment.rows(): Int = view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: -1

    private fun Fragment.rowText(position: Int, id: Int): String {
        val recycler = requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        // Scrolling comes first because RecyclerView binds view holders only for positions that
        // are laid out.
        recycler.scrollToPosition(position)
        AppTestRule.awaitUntil { recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<TextView>(id).text.toString()
    }

    private fun Fragment.titles(): List<String> =
        (requireView().requireViewById<RecyclerView>(R.id.recycler_view).adapter as EarningsAdapter).currentList.map { it.title }

    /**
     * This is null unless the error view is visible, so a title left on a hidden view is never
     * matched.
     */
    private fun Fragment.errorTitle(): String? =
        view?.findViewById<ErrorView>(R.id.error_view)?.takeIf { it.visibility == View.VISIBLE }?.errorTitle?.toString()

    private fun settle(ms: Long = 1500) {
        // The wait goes through awaitUntil with a clock condition, like every other wait in these
        // tests.
        val end = System.currentTimeMillis() + ms
        AppTestRule.awaitUntil { System.currentTimeMillis() > end }
    }

    /** The next screen [activity] started that matches [match], skipping the others. */
    private fun started(activity: android.app.Activity, match: (Intent) -> Boolean): Intent =
        AppTestRule.nextScreen(activity) { match(it) }

    // The user's earlier activity, made through the backend as the app and the advertisers do.

    /** Starts [offerId] and has the advertiser confirm each of [rewardIds]. */
    private fun completeOffer(session: BackendServer.Session, offerId: Int, vararg rewardIds: Int) {
        // The first reward id goes into the ongoing signal, so rewardIds needs at least one entry
        // or rewardIds[0] throws.
        call("POST", "v1/user_offer/signal/ongoing", session,
            BackendServer.signedBody(session.userId, session.phone, """{"offer_id":$offerId,"reward_id":${rewardIds[0]}}"""))
        for (rewardId in rewardIds) {
            // The CTA response's url carries a click_id query parameter, and the postback sends it
            // back to credit that reward.
            val cta = JsonParser.parseString(call("GET", "v1/offer/reward/cta?reward_id=$rewardId", session)).asJsonObject["url"].asString
            app.backend.postback(Uri.parse(cta).getQueryParameter("click_id"))
        }
    }

    private fun checkIn(session: BackendServer.Session) {
        // The claim's response body is not read.
        call("GET", "v1/dailycheckin/claim", session)
    }

    private fun call(method: String, path: String, session: BackendServer.Session, body: String? = null): String =
        app.call(session.authToken, method, path, body)
}
