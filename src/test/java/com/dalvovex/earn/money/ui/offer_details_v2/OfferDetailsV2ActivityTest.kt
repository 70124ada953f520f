/*
 * Exercises the offer details screen against the in-process test backend. Each test signs in and
 * shapes server state through direct HTTP calls or backend helpers. It then opens the screen with
 * OFFER_ID as a string extra and checks views, dialogs and the next started intent. Server state
 * is read back through details to confirm what the screen sent. Helpers that touch the network,
 * the package manager, usage stats or remote config run before open, so the screen sees their
 * effect on its first load. The controller field keeps the last launched activity, so a test can
 * replay its lifecycle.
 */
package com.dalvovex.earn.money.ui.offer_details_v2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.app.usage.UsageStatsManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.formatDecimal
import app.vote.dialog.VoteCommentDialog
import backend.BackendServer
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.core.IncentUtils
import app.core.SecurePreferences
import network.auth.ApiHeaders
import org.junit.After
import org.junit.Before
import network.ServiceClients
import okhttp3.OkHttpClient
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import statusdialog.OfferCompletedDialogFragment
import offers.retention.OfferRetentionDialogFragment
import retention.claim.RetentionClaimDialogFragment
import org.robolectric.shadows.ShadowUsageStatsManager
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class OfferDetailsV2ActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Both v helpers throw NullPointerException when the id is not under that root, so a missing
     * view fails at the lookup rather than at a later assertion.
     */
    private inline fun <reified T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!

    private inline fun <reified T : View> View.v(id: Int): T = findViewById<T>(id)!!

    /**
     * Set by open and used by tests that move the same screen through pause, stop and restart.
     */
    private lateinit var controller: ActivityController<OfferDetailsV2Activity>

    /** Opens the screen as OfferListFragment does: OFFER_ID, the offer's id as a string. */
    private fun open(offerId: String?): OfferDetailsV2Activity {
        // With a null offerId no extra is put at all, which is the case the missing-id test relies
        // on.
        controller = AppTestRule.launch(OfferDetailsV2Activity::class.java, Intent().apply { offerId?.let { putExtra("OFFER_ID", it) } })
        return controller.get()
    }

    private fun OfferDetailsV2Activity.cta(): TextView = v<TextView>(R.id.btnCta)

    /**
     * Button is a TextView, so the error action's label ends up in this list too; children that
     * are not TextViews are skipped.
     */
    private fun OfferDetailsV2Activity.errorTexts(): List<String> {
        val errorView = v<ViewGroup>(R.id.errorView)
        return (0 until errorView.childCount).mapNotNull { (errorView.getChildAt(it) as? TextView)?.text?.toString() }
    }

    private fun OfferDetailsV2Activity.errorAction(): View {
        val errorView = v<ViewGroup>(R.id.errorView)
        // Picks the last Button child and throws NoSuchElementException when the error view has
        // none.
        return (0 until errorView.childCount).map { errorView.getChildAt(it) }.last { it is android.widget.Button }
    }

    private fun backend(method: String, path: String, session: BackendServer.Session, body: String? = null): String {
        val c = URI(app.backend.baseUrl() + path).toURL().openConnection() as HttpURLConnection
        c.requestMethod = method
        // Prefers the token held in the app's preferences and falls back to the session's token
        // only when that is empty. So once retentionDayOneUnlocked stores a refreshed token, the
        // stale session token is not sent.
        c.setRequestProperty("Auth-Token", app.preferences.getAuthToken().ifEmpty { session.authToken })
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "text/plain")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        // For codes of 400 and up, HttpURLConnection throws from inputStream, so the body is read
        // from errorStream instead. check then fails with the path, the code and that body.
        val text = (if (code < 400) c.inputStream else c.errorStream).bufferedReader().readText()
        check(code < 400) { "$path: $code $text" }
        return text
    }

    /** The user starts [offerId] elsewhere (signed as the app signs it) and the click for [rewardId] is made. */
    private fun startOffer(session: BackendServer.Session, offerId: Int, rewardId: Int): String {
        // The ongoing signal needs a body signed with the user id and phone; after it, the
        // reward's call-to-action URL is fetched.
        backend("POST", "v1/user_offer/signal/ongoing", session,
            BackendServer.signedBody(session.userId, session.phone, """{"offer_id":$offerId,"reward_id":$rewardId}"""))
        val cta = JsonParser.parseString(backend("GET", "v1/offer/reward/cta?reward_id=$rewardId&ga_id=", session)).asJsonObject
        // Takes the click_id value up to the next ampersand or the end of the URL: for
        // ...&click_id=abc&x=1 it returns abc. The !! fails the test when the URL carries none.
        return Regex("click_id=([^&]+)").find(cta["url"].asString)!!.groupValues[1]
    }

    private fun details(session: BackendServer.Session, offerId: Int): JsonObject =
        JsonParser.parseString(backend("GET", "v6/offer/user/details?offer_id=$offerId", session)).asJsonObject

    private fun enableVoting() {
        val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("is_vote_enabled" to true))
        // The defaults task is awaited, so is_vote_enabled is in place before the screen reads
        // remote config.
        AppTestRule.awaitUntil { task.isComplete }
    }

    /** The offer's app as the package manager sees it once installed, with a launcher screen. */
    private fun install(packageName: String): ComponentName {
        // Registers the package, a MainActivity component and a MAIN/LAUNCHER filter on it. A
        // launch intent for the package then resolves to the returned component.
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        val main = ComponentName(packageName, "$packageName.MainActivity")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        return main
    }

    @Test
    fun showsTheOfferWithItsTasksAndTheWalletShortcut() {
        app.signIn()
        val screen = open("101")
        // The body turns visible only after the details have loaded, so the checks below wait for
        // it.
        AppTestRule.awaitUntil { screen.v<View>(R.id.scrollableBody).visibility == View.VISIBLE }
        assertEquals("Puzzle Blocks", screen.v<TextView>(R.id.tvOfferTitle).text.toString())
        assertEquals(screen.getString(R.string.start_task), screen.cta().text.toString())
        assertEquals(2, screen.v<androidx.recyclerview.widget.RecyclerView>(R.id.rvPostbackTasks).adapter?.itemCount)
        assertEquals(2, screen.v<androidx.recyclerview.widget.RecyclerView>(R.id.rvRetentionTasks).adapter?.itemCount)

        // The time-to-complete label explains itself in a tooltip.
        screen.v<View>(R.id.tvTtc).performClick()
        // The tooltip is detected through the application shadow's latest popup window.
        AppTestRule.awaitUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }

        screen.v<View>(R.id.btnWallet).performClick()
        assertEquals(WalletActivity::class.java.name, AppTestRule.nextScreen(screen).component?.className)
    }

    @Test
    fun startTaskMarksTheOfferOngoingAndOpensItsTrackingUrl() {
        val session = app.signIn()
        val screen = open("103")
        AppTestRule.awaitUntil { screen.cta().isShown }
        screen.cta().performClick()

        val opened = AppTestRule.nextScreen(screen)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The prefix carries offer 103 and reward 1031; the click_id that follows it differs per
        // request.
        assertTrue(opened.dataString, opened.dataString!!.startsWith("https://track.backend.example/click?offer=103&reward=1031&click_id="))
        assertEquals("ONGOING", details(session, 103)["offer"].asJsonObject["status"].asJsonObject["user_status"].asString)

        // Back from the browser: the offer is ongoing and its app not installed, so the button
        // fetches a fresh tracking URL without starting the offer again.
        controller.pause().stop().restart().start().resume()
        AppTestRule.awaitUntil { screen.cta().isShown }
        screen.cta().performClick()
        val again = AppTestRule.nextScreen(screen)
        assertTrue(again.dataString!!.startsWith("https://track.backend.example/click?offer=103&reward=1031&click_id="))
        // A different URL shows that a new click was requested, rather than the first intent being
        // reused.
        assertFalse(again.dataString == opened.dataString)
    }

    @Test
    fun anOngoingOfferWhoseAppIsInstalledIsVerifiedLocallyAndOpensTheApp() {
        val session = app.signIn()
        // Offer 103 is started on the server and its app installed before the screen opens, so the
        // first load sees both.
        startOffer(session, 103, 1031)
        val main = install("com.example.surveyhub")

        val screen = open("103")
        AppTestRule.awaitUntil { screen.cta().isShown && screen.cta().text == screen.getString(R.string.open_app) }
        // The postback reward's status is read from the server, to prove the screen reported the
        // local check.
        assertEquals("LOCAL_VERIFIED", details(session, 103)["postback_reward"].asJsonArray[0].asJsonObject["status"].asString)

        screen.cta().performClick()
        assertEquals(main, AppTestRule.nextScreen(screen).component)
    }

    @Test
    fun aCompletedOfferShowsTheCompletedSheet() {
        val session = app.signIn()
        // startOffer returns the click id, and the postback with it completes the offer before the
        // screen opens.
        app.backend.postback(startOffer(session, 103, 1031))

        val screen = open("103")
        AppTestRule.awaitUntil { screen.supportFragmentManager.fragments.any { it is OfferCompletedDialogFragment } }
        // While the completed sheet is up, the call-to-action area is hidden.
        assertFalse(screen.v<View>(R.id.ctaContainer).isShown)
    }

    @Test
    fun anUpVoteIsSentAndCounted() {
        enableVoting()
        val session = app.signIn()
        // Offer 101 is started first so the vote machine has a started offer to show on.
        startOffer(session, 101, 1011)
        val screen = open("101")
        val voteMachine = screen.v<View>(R.id.voteMachine)
        AppTestRule.awaitUntil { voteMachine.isShown }

        voteMachine.v<View>(R.id.imgUpVote).performClick()
        AppTestRule.awaitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.thanks_for_your_feedback) }
        // Waiting for the thanks toast first means the vote round trip has finished before the
        // count and the server state are read.
        assertEquals("13", screen.v<TextView>(R.id.tvVote).text.toString())
        assertEquals("UPVOTE", details(session, 101)["offer"].asJsonObject["vote"].asJsonObject["last_vote_state"].asString)
    }

    @Test
    fun aDownVoteAsksForTheReasonAndSendsIt() {
        enableVoting()
        val session = app.signIn()
        startOffer(session, 101, 1011)
        val screen = open("101")
        val voteMachine = screen.v<View>(R.id.voteMachine)
        AppTestRule.awaitUntil { voteMachine.isShown }

        voteMachine.v<View>(R.id.btnDownVote).performClick()
        // The wait loop assigns sheet, so the dialog it found is kept once its view exists.
        var sheet: VoteCommentDialog? = null
        AppTestRule.awaitUntil {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<VoteCommentDialog>().firstOrNull()
            sheet?.view != null
        }
        // The loop above ensured the view exists; requireView would throw otherwise.
        sheet!!.requireView().v<EditText>(R.id.etReason).setText("Did not pay out")
        sheet!!.requireView().v<View>(R.id.btnSubmit).performClick()

        AppTestRule.awaitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.thanks_for_your_feedback) }
        assertEquals("DOWNVOTE", details(session, 101)["offer"].asJsonObject["vote"].asJsonObject["last_vote_state"].asString)
    }

    @Test
    fun anUnknownOfferShowsTheServersErrorWithRetry() {
        app.signIn()
        val screen = open("999")
        AppTestRule.awaitUntil { screen.v<View>(R.id.errorView).isShown }
        // The texts are passed as the assertion message, so a failure shows what the error view
        // held.
        assertTrue(screen.errorTexts().toString(), screen.errorTexts().contains("Offer not found"))
        assertFalse(screen.v<View>(R.id.scrollableBody).isShown)
        assertTrue(screen.errorAction().isShown)
    }

    @Test
    fun withoutAnOfferIdTheErrorActionClosesTheScreen() {
        app.signIn()
        val screen = open(null)
        AppTestRule.awaitUntil { screen.v<View>(R.id.errorView).isShown }
        // Without OFFER_ID the screen shows the transition parsing error, and its action button
        // finishes the activity.
        assertTrue(screen.errorTexts().contains(screen.getString(R.string.data_parsing_failed_while_screen_transition)))
        screen.errorAction().performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startTaskTheServerRefusesShowsItsReason() {
        app.signIn()
        // The user's country is outside the offer's countries: the server does not let it start.
        app.preferences.setCountryCode("IN")
        val screen = open("106")
        AppTestRule.awaitUntil { screen.cta().isShown }
        screen.cta().performClick()
        // The refusal appears in the error view with the server's own message.
        AppTestRule.awaitUntil { screen.v<View>(R.id.errorView).isShown }
        assertTrue(screen.errorTexts().toString(), screen.errorTexts().contains("Offer is no longer available"))
    }

    /** 101's default reward was confirmed by the advertiser a day ago: retention day 1 waits to be claimed. */
    private fun retentionDayOneUnlocked(): BackendServer.Session {
        val session = app.signIn()
        // The postback confirms reward 1011. advanceClock then moves the backend by 86,460, a day
        // plus 60, which is past the point where day 1 unlocks.
        app.backend.postback(startOffer(session, 101, 1011))
        app.backend.advanceClock(86_400 + 60)
        // The access token lives an hour: the app has refreshed its session since.
        val c = URI(app.backend.baseUrl() + "v1/user/token/refresh").toURL().openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"refresh_token":"${session.refreshToken}"}""".toByteArray()) }
        val tokens = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        app.preferences.setAuthToken(tokens["access_token"].asString)
        app.preferences.setRefreshToken(tokens["refresh_token"].asString)
        return session
    }

    /** The offer's app, as the usage stats the phone keeps show it: used [minutesAgo] minutes ago. */
    private fun usedApp(packageName: String, minutesAgo: Long) {
        // For minutesAgo = 1, the last use is now minus 60,000 ms and the stats interval starts a
        // second earlier, at now minus 61,000 ms.
        val now = System.currentTimeMillis()
        val usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager::class.java)
        shadowOf(usage).addUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                .setFirstTimeStamp(now - minutesAgo * 60_000 - 1000).setLastTimeStamp(now - minutesAgo * 60_000)
                .setLastTimeUsed(now - minutesAgo * 60_000).build()
        )
    }

    @Test
    fun anUnlockedRetentionDayIsClaimedOnceTheAppWasOpenedTodayAndCreditsTheWallet() {
        val session = retentionDayOneUnlocked()
        // The puzzle app, used a minute ago, counts as opened today, which leads to the claim
        // sheet rather than the reminder.
        usedApp("com.example.puzzleblocks", 1)
        val before = app.backend.balanceOf(session.userId)

        val screen = open("101")
        var sheet: RetentionClaimDialogFragment? = null
        AppTestRule.awaitUntil {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<RetentionClaimDialogFragment>().firstOrNull()
            sheet?.view != null
        }
        sheet!!.requireView().v<View>(R.id.btnClaimReward).performClick()
        AppTestRule.awaitUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.claim_successful) }
        // Claiming day 1 credits 20.0; the 0.001 tolerance absorbs floating-point rounding.
        assertEquals(before + 20.0, app.backend.balanceOf(session.userId), 0.001)
        assertEquals("CLAIMED", details(session, 101)["retention_reward"].asJsonObject["retention_status"].asJsonArray[0].asJsonObject["status"].asString)
    }

    @Test
    fun anUnlockedRetentionDayRemindsToOpenTheAppWhenItWasNotOpenedToday() {
        // No usage stats are added here, so the app counts as not opened today.
        retentionDayOneUnlocked()
        val screen = open("101")
        var sheet: OfferRetentionDialogFragment? = null
        AppTestRule.awaitUntil {
            sheet = screen.supportFragmentManager.fragments.filterIsInstance<OfferRetentionDialogFragment>().firstOrNull()
            sheet?.view != null
        }
        val message = sheet!!.requireView().v<TextView>(R.id.tvMessage).text.toString()
        // The message embeds 20.0 through formatDecimal, the same amount the claim test credits.
        assertEquals(screen.getString(R.string.open_the_app_and_explore_for_5_minutes_to_earn_300_coins_as_a_reward, 20.0.formatDecimal()), message)
        assertEquals(screen.getString(R.string.new_task_is_unlocked), screen.v<TextView>(R.id.statusText).text.toString())
    }
}
