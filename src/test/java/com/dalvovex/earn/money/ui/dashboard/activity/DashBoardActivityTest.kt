/*
 * Robolectric tests that drive the dashboard end to end against the test backend held by
 * AppTestRule. Each test first sets up a user: it signs in, stores a guest token, or stays logged
 * out. It may also seed preferences or Remote Config, then launches the dashboard with the extras
 * PelrotorActivity would build. The test then waits for views, bottom sheets or started screens.
 * The helpers share the rule's preferences and backend, and started screens are read from
 * Robolectric's queue of started activities. Remote Config defaults persist between launches, so
 * the tests that set an update JSON clear it again in a finally block.
 */
package com.dalvovex.earn.money.ui.dashboard.activity

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.core.AppUtils
import app.core.Utility
import app.tutorial.CancelTutorialFragment
import app.tutorial.StartTutorialFragment
import app.tutorial.TutorialFragment
import app.ui.clicks.DailyRewardsFragment
import app.ui.sessionexpired.SessionExpiredFragment
import backend.BackendServer
import com.dalvovex.earn.money.model.NotificationModel
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.alert.activity.CloneActivity
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity
import com.dalvovex.earn.money.ui.roulette.activity.RouletteActivity
import com.dalvovex.earn.money.ui.splash.BootActivity
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity
import com.dalvovex.earn.money.view.mafOfferwall.MafOfferwallActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fraud.FraudType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.koin.core.context.GlobalContext
import app.core.IncentUtils
import app.core.LanguageManager
import app.core.UserData
import app.analytics.AnalyticsLogger
import network.ServiceClients
import network.auth.ApiHeaders
import network.auth.TokenAuthenticator
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule
import ui.account.AccountOnHoldFragment
import ui.account.AccountSuspendedFragment
import ui.account.ContactUsFragment
import ui.manualupdate.ManualUpdateFragment

@RunWith(RobolectricTestRunner::class)
class DashBoardActivityTest {

    /**
     * Supplies the test backend, the preferences, sign-in and raw API calls to every test and
     * helper below.
     */
    @get:Rule
    val app = AppTestRule()

    /** Opens the dashboard as PelrotorActivity does: with Pelrotor's own extras (Boot's payload). */
    private fun openDashboard(payload: NotificationPayload? = null, tutorialSeen: Boolean = true): DashBoardActivity =
        launchDashboard(payload, tutorialSeen).get()

    /**
     * Returns the controller rather than the activity so a test can recreate it. The tutorial flag
     * is committed synchronously before launch because the dashboard reads it while starting; with
     * tutorialSeen false the stored value is left as it is.
     */
    private fun launchDashboard(payload: NotificationPayload? = null, tutorialSeen: Boolean = true): ActivityController<DashBoardActivity> {
        val context = RuntimeEnvironment.getApplication()
        if (tutorialSeen) app.preferences.sharedPreferences.edit().putBoolean("SHOULD_SHOW_TUTORIAL", false).commit()
        val pelrotorIntent = PelrotorActivity.createIntent(context, payload)
        // Only the extras of Pelrotor's intent are copied into a fresh Intent, so the launch
        // targets DashBoardActivity and not Pelrotor's component.
        return AppTestRule.launch(DashBoardActivity::class.java, Intent().putExtras(pelrotorIntent))
    }

    /**
     * Grants the permission on the shadow application before launch; the push tests call it, while
     * the permission test leaves it out to reach the request path.
     */
    private fun grantNotifications() =
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

    /** Waits for a started screen of [type], passing over the others (package and fraud checks). */
    private fun awaitStarted(activity: Activity, type: Class<*>): Intent =
        awaitStarted(activity) { it.component?.className == type.name }

    /**
     * The predicate overload lets tests match on action rather than component;
     * AppTestRule.nextScreen decides how started screens that do not match are passed over.
     */
    private fun awaitStarted(activity: Activity, matches: (Intent) -> Boolean): Intent =
        AppTestRule.nextScreen(activity) { matches(it) }

    /**
     * Drains every screen started so far: generateSequence stops at the first null from the shadow
     * queue, so the list is empty when nothing started. Each entry is a class name or, without a
     * component, the action. The clone and fraud screens from the start-up checks are dropped so
     * absence checks only see the screens under test. Draining consumes the queue, so a later read
     * does not see these entries.
     */
    private fun startedNow(activity: Activity): List<String> = generateSequence { shadowOf(activity).nextStartedActivity }
        .map { it.component?.className ?: it.action.orEmpty() }
        .filter { it != CloneActivity::class.java.name && it != FraudDetectedActivity::class.java.name }
        .toList()

    /**
     * Looks only in the activity's own fragment manager and returns the first match, or null when
     * there is none; sheets opened through the navigation graph live elsewhere, hence navSheet.
     */
    private inline fun <reified T : DialogFragment> DashBoardActivity.sheet(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /**
     * Sheets shown by navigation sit in the NavHostFragment's child manager; lastOrNull picks the
     * most recently added dialog. The cast throws if the container holds anything other than a
     * NavHostFragment.
     */
    private fun DashBoardActivity.navSheet(): DialogFragment? =
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** GET v1/dailycheckin/claim as the app calls it, so the wallet holds the day-1 payout. */
    private fun claimCheckin(session: BackendServer.Session) {
        // Passes the session's auth token so the backend credits this user's wallet.
        app.call(session.authToken, "GET", "v1/dailycheckin/claim")
    }

    /**
     * setDefaultsAsync returns a task, and the loop waits for it so the dashboard launched next
     * reads the new value. Tests pass an empty string to clear the entry.
     */
    private fun setRemoteManualUpdate(json: String) {
        val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("manualUpdate" to json))
        AppTestRule.awaitUntil { set.isComplete }
    }

    /**
     * The tests treat version 99 as above the app's version and 55 as not above it. force_update
     * decides whether the sheet can be cancelled.
     */
    private fun updateJson(version: Int, force: Boolean) =
        """{"version":$version,"force_update":$force,"download_link":"https://store.example/app",""" +
            """"title":{"en":"Update available"},"description":{"en":"New rewards"},"image_url":""}"""

    // Tabs, toolbar balance and daily reward, wallet/avatar clicks, double back.
    @Test
    fun shellShowsTabsToolbarBalanceAndDailyRewardAndExitsOnDoubleBack() {
        // The check-in is claimed first so the wallet has a non-zero balance to show.
        val session = app.signIn()
        claimCheckin(session)
        // Moves the backend clock by 24 × 3600 = 86400 seconds, one day, so the next check-in is
        // due and the reward button shows.
        app.backend.advanceClock(24 * 3600)
        val dashboard = openDashboard()
        val toolbar = dashboard.requireViewById<View>(R.id.toolbar)
        // Formats the balance the same way the toolbar does, so the text can be compared exactly.
        val balance = Utility.formatDecimal(app.backend.balanceOf(session.userId))
        // Both conditions are awaited together because balance and reward state load
        // asynchronously after start.
        AppTestRule.awaitUntil {
            toolbar.requireViewById<android.widget.TextView>(R.id.walletBalanceTextView).text.toString() == balance &&
                toolbar.requireViewById<View>(R.id.dailyRewards).visibility == View.VISIBLE
        }
        assertTrue(app.backend.balanceOf(session.userId) > 0)
        // The title shows the name of the user AppTestRule signs in.
        assertEquals("Asha Verma", toolbar.requireViewById<android.widget.TextView>(R.id.titleTextView).text.toString())
        // While a reward is due, the button shows the animation and hides the static icon.
        val rewardViews = (toolbar.requireViewById<View>(R.id.dailyRewards) as com.dalvovex.earn.money.view.DailyRewardView).binding
        assertEquals(View.VISIBLE, rewardViews.lottieView.visibility)
        assertEquals(View.GONE, rewardViews.iconView.visibility)

        val pager = dashboard.requireViewById<ViewPager2>(R.id.fragmentContainer)
        val nav = dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavBarView)
        // Four pages: settings maps to index 3 and refer to index 2, so selecting a nav item moves
        // the pager.
        assertEquals(4, pager.adapter!!.itemCount)
        nav.selectedItemId = R.id.navigation_settings
        AppTestRule.awaitUntil { pager.currentItem == 3 }
        nav.selectedItemId = R.id.navigation_refer
        AppTestRule.awaitUntil { pager.currentItem == 2 }

        // Each click is followed by awaitStarted, which waits for that screen before the next
        // click.
        toolbar.requireViewById<View>(R.id.walletLayout).performClick()
        awaitStarted(dashboard, WalletActivity::class.java)
        toolbar.requireViewById<View>(R.id.avatarView).performClick()
        awaitStarted(dashboard, ProfileActivity::class.java)
        toolbar.requireViewById<View>(R.id.dailyRewards).performClick()
        AppTestRule.awaitUntil { dashboard.sheet<DailyRewardsFragment>() != null }

        // Back on another tab returns home; on home, once shows a toast, twice leaves.
        dashboard.sheet<DailyRewardsFragment>()!!.dismissNow()
        // From the refer tab, the first back press returns to page 0 without leaving.
        dashboard.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, pager.currentItem)
        // On the home page, the first back press only shows the toast and keeps the activity open;
        // the second finishes it.
        dashboard.onBackPressedDispatcher.onBackPressed()
        assertEquals(dashboard.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(dashboard.isFinishing)
        dashboard.onBackPressedDispatcher.onBackPressed()
        assertTrue(dashboard.isFinishing)
    }

    // No check-in available -> the reward button is hidden.
    @Test
    fun dailyRewardIsHiddenWhileTheNextCheckinIsPending() {
        // The check-in is claimed without moving the clock, so the next one lies in the future.
        val session = app.signIn()
        claimCheckin(session)
        val dashboard = openDashboard()
        val toolbar = dashboard.requireViewById<View>(R.id.toolbar)
        // The stored next reward time is awaited first so the GONE check reflects loaded data
        // rather than the button's initial state.
        AppTestRule.awaitUntil { app.preferences.sharedPreferences.getLong("NEXT_REWARD_TIME", 0L) > 0L }
        AppTestRule.awaitUntil { toolbar.requireViewById<View>(R.id.dailyRewards).visibility == View.GONE }
    }

    // Logged out (not a guest) -> Google sign-in replaces the dashboard.
    @Test
    fun loggedOutUserIsSentToSignIn() {
        // No sign-in and no token: the dashboard starts Google sign-in and finishes itself.
        val dashboard = openDashboard()
        awaitStarted(dashboard, GoogleSignInActivity::class.java)
        assertTrue(dashboard.isFinishing)
    }

    // A guest (token, not logged in) stays on the dashboard.
    @Test
    fun guestStaysOnTheDashboard() {
        // Only a token is stored, without signIn, which makes this user a guest rather than logged
        // in.
        app.preferences.setAuthToken(app.backend.createUser("Guest", "9876500002", "").authToken)
        val dashboard = openDashboard()
        AppTestRule.awaitUntil { true } // lets the start-up work run
        // startedNow drains everything started during start-up, minus the clone and fraud screens.
        assertFalse(startedNow(dashboard).contains(GoogleSignInActivity::class.java.name))
        assertFalse(dashboard.isFinishing)
    }

    // First run -> start sheet -> paged tutorial (next/previous/close).
    @Test
    fun firstRunOpensTheTutorialWhichPagesAndCloses() {
        app.signIn()
        // tutorialSeen = false leaves SHOULD_SHOW_TUTORIAL unset, so the start sheet opens.
        val dashboard = openDashboard(tutorialSeen = false)
        AppTestRule.awaitUntil { dashboard.navSheet() is StartTutorialFragment }
        dashboard.navSheet()!!.requireView().requireViewById<View>(R.id.btn_continue).performClick()
        AppTestRule.awaitUntil { dashboard.navSheet() is TutorialFragment }
        // The flag is already false once continue is pressed, before the tutorial is paged or
        // closed.
        assertFalse(app.preferences.sharedPreferences.getBoolean("SHOULD_SHOW_TUTORIAL", true))

        val tutorial = dashboard.navSheet() as TutorialFragment
        val pager = tutorial.requireView().requireViewById<ViewPager2>(R.id.view_pager)
        val dots = tutorial.requireView().requireViewById<android.widget.LinearLayout>(R.id.page_indicator_view)
        // The adapter is filled after the view appears; the indicator has one dot per page.
        AppTestRule.awaitUntil { tutorial.adapter.itemCount == 4 }
        assertEquals(4, dots.childCount)
        val prev = tutorial.requireView().requireViewById<View>(R.id.btn_prev)
        val next = tutorial.requireView().requireViewById<View>(R.id.btn_next)
        next.performClick()
        AppTestRule.awaitUntil { pager.currentItem == 1 }
        prev.performClick()
        AppTestRule.awaitUntil { pager.currentItem == 0 }
        // Three presses move from page 0 to the last page, 3; one more press on the last page
        // closes the tutorial.
        repeat(3) { next.performClick() }
        AppTestRule.awaitUntil { pager.currentItem == 3 }
        next.performClick()
        AppTestRule.awaitUntil { dashboard.navSheet() == null }
    }

    // Closing the start sheet shows where the tutorial can be found later.
    @Test
    fun closingTheStartSheetShowsTheCancelSheet() {
        app.signIn()
        val dashboard = openDashboard(tutorialSeen = false)
        AppTestRule.awaitUntil { dashboard.navSheet() is StartTutorialFragment }
        // Closing the start sheet does not end the flow: the cancel sheet follows, and only its
        // okay button clears the navigation dialogs.
        dashboard.navSheet()!!.requireView().requireViewById<View>(R.id.btn_close).performClick()
        AppTestRule.awaitUntil { dashboard.navSheet() is CancelTutorialFragment }
        dashboard.navSheet()!!.requireView().requireViewById<View>(R.id.btn_okay).performClick()
        AppTestRule.awaitUntil { dashboard.navSheet() == null }
        // Taking the close path also records the tutorial as seen.
        assertFalse(app.preferences.sharedPreferences.getBoolean("SHOULD_SHOW_TUTORIAL", true))
    }

    // A forced update from Remote Config cannot be dismissed; its action opens the link.
    @Test
    fun forcedUpdateFromRemoteConfigBlocksTheDashboard() {
        app.signIn()
        // Set before launch because the dashboard reads the update config during start-up.
        setRemoteManualUpdate(updateJson(version = 99, force = true))
        try {
            val dashboard = openDashboard()
            // Waits for the view, not just the fragment, since binding is only usable once the
            // view exists.
            AppTestRule.awaitUntil { dashboard.sheet<ManualUpdateFragment>()?.view != null }
            val sheet = dashboard.sheet<ManualUpdateFragment>()!!
            assertFalse(sheet.isCancelable)
            assertEquals("Update available", sheet.binding.tvTitle.text.toString())
            sheet.binding.actionButton.performClick()
            // The action button starts an ACTION_VIEW intent carrying the JSON's download_link as
            // its data.
            val open = shadowOf(dashboard).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("https://store.example/app", open.dataString)
        } finally {
            setRemoteManualUpdate("")
        }
    }

    // An optional update can be dismissed; a version not above the app's shows nothing.
    @Test
    fun optionalUpdateIsDismissableAndAnOldVersionIsIgnored() {
        app.signIn()
        try {
            setRemoteManualUpdate(updateJson(version = 99, force = false))
            val dashboard = openDashboard()
            AppTestRule.awaitUntil { dashboard.sheet<ManualUpdateFragment>()?.view != null }
            // With force_update false the sheet is cancellable.
            assertTrue(dashboard.sheet<ManualUpdateFragment>()!!.isCancelable)

            // A second dashboard with version 55 shows no sheet even with force true, so the
            // version check applies before the force flag.
            setRemoteManualUpdate(updateJson(version = 55, force = true))
            val second = openDashboard()
            AppTestRule.awaitUntil { true } // lets the start-up work run
            assertEquals(null, second.sheet<ManualUpdateFragment>())
        } finally {
            setRemoteManualUpdate("")
        }
    }

    // Account on hold -> sheet -> contact us -> support email.
    @Test
    fun accountOnHoldLeadsToContactUsAndTheSupportEmail() {
        val session = app.signIn()
        // Setting the on-hold flag in preferences before launch is enough to show the sheet at
        // start.
        app.preferences.sharedPreferences.edit().putBoolean("IS_ACCOUNT_ON_HOLD", true).commit()
        val context = RuntimeEnvironment.getApplication()
        // Registers an activity that resolves ACTION_SENDTO with mailto data, so the package
        // manager has a mail handler for the contact button.
        val mail = ComponentName("mail.example", "mail.example.Compose")
        shadowOf(context.packageManager).addActivityIfNotPresent(mail)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") }
        )
        val dashboard = openDashboard()
        AppTestRule.awaitUntil { dashboard.sheet<AccountOnHoldFragment>()?.view != null }
        dashboard.sheet<AccountOnHoldFragment>()!!.binding.actionButton.performClick()
        AppTestRule.awaitUntil { dashboard.sheet<ContactUsFragment>()?.view != null }
        dashboard.sheet<ContactUsFragment>()!!.binding.btnContactUs.performClick()
        // The email intent arrives wrapped in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        val chooser = awaitStarted(dashboard) { it.action == Intent.ACTION_CHOOSER }
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("support@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The subject carries the user's id, so support mail identifies the account.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains(session.userId))
    }

    // Session expired -> login clears the session and restarts through Boot.
    @Test
    fun sessionExpiredLoginRestartsTheAppThroughBoot() {
        app.signIn()
        // Marks the session expired in preferences before launch, so the sheet shows at start.
        app.preferences.setSessionExpired(true)
        val dashboard = openDashboard()
        AppTestRule.awaitUntil { dashboard.sheet<SessionExpiredFragment>()?.view != null }
        val sheet = dashboard.sheet<SessionExpiredFragment>()!!
        // The sheet cannot be cancelled; login is the only way out.
        assertFalse(sheet.isCancelable)
        sheet.requireView().requireViewById<View>(R.id.loginBtn).performClick()
        awaitStarted(dashboard, BootActivity::class.java)
        assertTrue(dashboard.isFinishing)
        // The login button clears the stored session before restarting through Boot.
        assertFalse(app.preferences.isLoggedIn())
    }

    // A rotation while the sheet shows: the restored copy closes and the dashboard shows one sheet again.
    @Test
    fun sessionExpiredSheetSurvivesARotationAsOneSheet() {
        app.signIn()
        app.preferences.setSessionExpired(true)
        val controller = launchDashboard()
        AppTestRule.awaitUntil { controller.get().sheet<SessionExpiredFragment>()?.view != null }

        // recreate() simulates a configuration change; the fragment manager restores the sheet
        // while the new activity may show it again. The test waits until exactly one instance
        // remains.
        val dashboard = controller.recreate().get()
        AppTestRule.awaitUntil {
            dashboard.supportFragmentManager.fragments.filterIsInstance<SessionExpiredFragment>().size == 1
        }
        dashboard.sheet<SessionExpiredFragment>()!!.requireView().requireViewById<View>(R.id.loginBtn).performClick()
        awaitStarted(dashboard, BootActivity::class.java)
    }

    // A refused token refresh shows the sheet its err_code names (4031, 4032, 4033).
    @Test
    fun aRefusedTokenRefreshShowsTheSheetItsErrorCodeNames() {
        // Index-aligned with refusals: refusal i must produce sheets[i].
        val sheets = listOf(SessionExpiredFragment::class.java, AccountOnHoldFragment::class.java, AccountSuspendedFragment::class.java)
        val refusals = listOf<(BackendServer.Session) -> Unit>(
            // The session ended elsewhere: its refresh token was used already.
            { app.call("", "POST", "v1/user/token/refresh", """{"refresh_token":"${it.refreshToken}"}""") },
            { app.backend.holdAccount(it.userId) },
            { app.backend.suspendAccount(it.userId) }
        )
        // The hold and suspended flags are reset on each pass, since the previous account's
        // refusal leaves them set in the shared preferences.
        refusals.forEachIndexed { i, refuse ->
            app.preferences.sharedPreferences.edit().putBoolean("IS_ACCOUNT_ON_HOLD", false)
                .putBoolean("IS_ACCOUNT_SUSPENDED", false).commit()
            // A different phone number on each pass creates a separate user.
            val session = app.signIn(phone = "98765000${10 + i}")
            refuse(session)
            // Expiring the access token makes the dashboard's first call trigger a refresh, which
            // the backend then refuses.
            app.backend.expireAccessToken(session.authToken)
            val dashboard = openDashboard()
            AppTestRule.awaitUntil { dashboard.supportFragmentManager.fragments.any { sheets[i].isInstance(it) } }
            // Once every refused call has ended (none is left to refresh with the next account's tokens),
            // the dashboard holds that one sheet alone.
            AppTestRule.awaitUntil {
                // Checks the OkHttp dispatcher behind each of the five Retrofit clients; zero
                // running calls means no refused call can still add a sheet.
                ServiceClients.run { listOf(defaultRetrofit, authRetrofit, secureRetrofit, gameRetrofit, newsRetrofit) }
                    .all { (it.callFactory() as OkHttpClient).dispatcher.runningCallsCount() == 0 }
            }
            // Keeps only fragments of the three sheet classes; the assertion requires exactly the
            // expected one, with no duplicate or other sheet.
            val shown = dashboard.supportFragmentManager.fragments.filter { f -> sheets.any { it.isInstance(f) } }
            assertEquals(listOf<Class<*>>(sheets[i]), shown.map { it.javaClass })
        }
    }

    // POST_NOTIFICATIONS is asked for; the push is handled whatever the answer.
    @Test
    fun notificationPermissionIsRequestedAndThePushFollowsTheAnswer() {
        app.signIn()
        // Permission is not granted here, so the dashboard asks for it before routing the wallet
        // payload.
        val dashboard = openDashboard(NotificationPayload.Wallet)
        val request = shadowOf(dashboard).lastRequestedPermission
        assertNotNull(request)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // The system's answer: refused.
        dashboard.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        awaitStarted(dashboard, WalletActivity::class.java)
    }

    // With a rationale to show, the reminder banner is shown; enable opens the settings, close hides it.
    @Test
    fun notificationReminderBannerOpensSettingsAndCloses() {
        app.signIn()
        // With a rationale available, the dashboard shows its banner instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val dashboard = openDashboard()
        val banner = dashboard.requireViewById<com.dalvovex.earn.money.view.NotificationPermissionReminderView>(R.id.notificationPermReminder)
        assertEquals(View.VISIBLE, banner.binding.root.visibility)
        assertEquals(null, shadowOf(dashboard).lastRequestedPermission)
        banner.binding.btnNotificationEnable.performClick()
        // The enable button opens the app notification settings, passing this package in
        // EXTRA_APP_PACKAGE.
        val settings = awaitStarted(dashboard) { it.action == android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS }
        assertEquals(dashboard.packageName, settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE))
        banner.binding.btnNotificationClose.performClick()
        assertEquals(View.GONE, banner.binding.root.visibility)
        // Closing sets isDismissed as well as hiding the banner.
        assertTrue(banner.isDismissed)
    }

    // Boot's payload reaches the dashboard and opens the screen of each entity type.
    @Test
    fun offerPushOpensTheOfferDetails() {
        app.signIn(); grantNotifications()
        // The numeric offer id arrives at the details screen as the string extra "42".
        val next = awaitStarted(openDashboard(NotificationPayload.OfferType(42)), OfferDetailsV2Activity::class.java)
        assertEquals("42", next.getStringExtra("OFFER_ID"))
    }

    @Test
    fun urlPushOpensTheBrowser() {
        app.signIn(); grantNotifications()
        val dashboard = openDashboard(NotificationPayload.Url("https://news.example/today"))
        val browser = awaitStarted(dashboard) { it.action == Intent.ACTION_VIEW }
        assertEquals("https://news.example/today", browser.dataString)
    }

    @Test
    fun urlWithTokenPushOpensTheTokenSheet() {
        app.signIn(); grantNotifications()
        val dashboard = openDashboard(NotificationPayload.UrlWithToken("https://rewards.example/page"))
        // The token sheet fetches a fresh token and opens the app's own page with it.
        val page = awaitStarted(dashboard) { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("rewards.example", page.host)
        assertEquals("/page", page.path)
        assertTrue(page.getQueryParameter("rt")!!.isNotEmpty())
    }

    @Test
    fun referralPushOpensTheReferTab() {
        app.signIn(); grantNotifications()
        val dashboard = openDashboard(NotificationPayload.Referral)
        // A referral payload switches the pager to index 2 and selects the matching nav item.
        AppTestRule.awaitUntil { dashboard.requireViewById<ViewPager2>(R.id.fragmentContainer).currentItem == 2 }
        assertEquals(R.id.navigation_refer, dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavBarView).selectedItemId)
    }

    @Test
    fun walletPushOpensTheWallet() {
        app.signIn(); grantNotifications()
        awaitStarted(openDashboard(NotificationPayload.Wallet), WalletActivity::class.java)
    }

    @Test
    fun dailyRewardPushOpensTheDailyRewardSheet() {
        app.signIn(); grantNotifications()
        val dashboard = openDashboard(NotificationPayload.DailyReward)
        AppTestRule.awaitUntil { dashboard.sheet<DailyRewardsFragment>() != null }
    }

    @Test
    fun spinWheelPushOpensTheWheel() {
        app.signIn(); grantNotifications()
        awaitStarted(openDashboard(NotificationPayload.SpinWheel), RouletteActivity::class.java)
    }

    // Wallet and spin wheel need a login; a guest is left on the dashboard.
    @Test
    fun guestWalletPushOpensNothing() {
        // A separate guest user from the one in guestStaysOnTheDashboard.
        app.preferences.setAuthToken(app.backend.createUser("Guest", "9876500003", "").authToken)
        grantNotifications()
        val dashboard = openDashboard(NotificationPayload.Wallet)
        AppTestRule.awaitUntil { true } // lets the start-up work run
        // The wallet payload is ignored for a guest: no WalletActivity appears among the drained
        // screens.
        assertFalse(startedNow(dashboard).contains(WalletActivity::class.java.name))
    }

    // Offerwall pushes (routed by AppUtils only) open the named offerwall.
    @Test
    fun offerwallPushOpensTheNamedOfferwall() {
        app.signIn(); grantNotifications()
        val dashboard = openDashboard()
        // The dashboard is opened without a payload and the offerwall notification model is handed
        // straight to AppUtils.handleNotification.
        AppUtils.handleNotification(
            dashboard, dashboard.supportFragmentManager, NotificationModel("offerwall", "maf"), true, app.preferences
        )
        awaitStarted(dashboard, MafOfferwallActivity::class.java)
    }

    // The token Firebase issued reaches the backend.
    @Test
    fun fcmTokenIsUploadedToTheBackend() {
        val session = app.signIn()
        // The token is stored before launch so the dashboard reads it while starting and sends it
        // to the backend.
        firebaseIssuedToken("fcm-token-from-firebase")
        openDashboard()
        AppTestRule.awaitUntil { app.backend.fcmTokenOf(session.userId) == "fcm-token-from-firebase" }
    }

    // The fraud check on each start opens the fraud screen with the verdict.
    @Test
    fun fraudCheckOnStartOpensTheFraudScreen() {
        app.signIn()
        // No flag is set: the start-up fraud check alone opens the fraud screen.
        val next = awaitStarted(openDashboard(), FraudDetectedActivity::class.java)
        // Robolectric's files directory is not the app's own: the clone-environment check flags it.
        assertEquals(FraudType.CloneEnv, next.getParcelableExtra<FraudType>("FRAUD_INTENT"))
    }

    /** Puts a token in Firebase Messaging's own token store, as it keeps one its server issued. */
    private fun firebaseIssuedToken(token: String) {
        // Reaches Firebase Messaging's token store by reflection: the static getStore(Context) is
        // made accessible and invoked with the app context.
        val firebase = FirebaseApp.getInstance()
        val context = firebase.applicationContext
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
            .apply { isAccessible = true }.invoke(null, context)
        @Suppress("DEPRECATION")
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        // saveToken receives an empty first argument, the sender id from the FirebaseApp options,
        // the token and the version text.
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", firebase.options.gcmSenderId, token, version)
    }
}
