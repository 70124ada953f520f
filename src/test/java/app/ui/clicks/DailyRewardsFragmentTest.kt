package app.ui.clicks

import android.Manifest
import android.content.Intent
import androidx.core.view.isVisible
import app.checkin.DailyRewardAdapter
import app.core.IncentUtils
import app.core.SecurePreferences
import app.core.UserData
import backend.BackendServer
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import java.net.HttpURLConnection
import java.net.URL
import network.ServiceClients
import network.auth.ApiHeaders
import network.auth.TokenAuthenticator
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class DailyRewardsFragmentTest {

    @get:Rule
    val app = AppTestRule()

    companion object {
        /**
         * Crashlytics ends the JVM (System.exit) on an uncaught exception when no default handler
         * is set; Firebase Sessions' background thread throws one under Robolectric (its service is
         * never bound). Print such exceptions as the JVM does, so the run goes on.
         */
        @JvmStatic
        @BeforeClass
        fun keepTheJvmOnUncaughtExceptions() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null)
                Thread.setDefaultUncaughtExceptionHandler { t, e ->
                    System.err.println("Exception in thread \"${t.name}\"")
                    e.printStackTrace()
                }
        }
    }

    /**
     * The app's singleton objects (ApiHeaders, IncentUtils, UserData, the token refresh of
     * ServiceClients' shared clients) take their SecurePreferences from Koin once. Every test
     * starts its own Application and Koin, so before and after each test they are set to take it
     * again from the Koin running at their next use, as in a fresh app process.
     */
    @Before
    @After
    fun unbindAppSingletons() {
        val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        val resolve: () -> Any = { GlobalContext.get().get<SecurePreferences>() }
        fun delegate(owner: Class<*>, holder: Any?, name: String): Any =
            owner.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(holder)
        val lazies = mutableListOf(
            delegate(ApiHeaders::class.java, null, "preferences"),
            delegate(IncentUtils::class.java, null, "prefs"),
            delegate(UserData::class.java, null, "preferences"),
        )
        ServiceClients.run { listOf(defaultRetrofit, authRetrofit, secureRetrofit, gameRetrofit, newsRetrofit) }.forEach {
            val refresh = (it.callFactory() as OkHttpClient).authenticator as? TokenAuthenticator ?: return@forEach
            lazies += delegate(TokenAuthenticator::class.java, refresh, "preferences")
        }
        lazies.forEach { lazy ->
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, resolve)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
        }
    }

    /** The dashboard after a login; [payload] is the push Boot hands on (EXTRA_NOTIFICATION_PAYLOAD). */
    private fun dashboard(payload: NotificationPayload? = null): DashBoardActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.preferences.sharedPreferences.edit().putBoolean("SHOULD_SHOW_TUTORIAL", false).commit()
        val intent = Intent()
        if (payload != null) intent.putExtra("EXTRA_NOTIFICATION_PAYLOAD", payload)
        return AppTestRule.launch(DashBoardActivity::class.java, intent).get()
    }

    /** The daily reward sheet once its status has loaded. */
    private fun sheet(activity: DashBoardActivity): DailyRewardsFragment {
        var sheet: DailyRewardsFragment? = null
        AppTestRule.awaitUntil {
            sheet = activity.supportFragmentManager.fragments.firstOrNull { it is DailyRewardsFragment } as DailyRewardsFragment?
            sheet?.view != null && sheet!!.binding.layoutStreak.isVisible
        }
        return sheet!!
    }

    private val DailyRewardsFragment.streaks get() = (binding.rvDailyCheckinRewards.adapter as DailyRewardAdapter).items

    /** Today's check-in, claimed earlier (as the sheet's claim button does). */
    private fun claimToday(session: BackendServer.Session) {
        val c = URL(app.backend.baseUrl() + "v1/dailycheckin/claim").openConnection() as HttpURLConnection
        c.setRequestProperty("Auth-Token", session.authToken)
        check(c.responseCode == 200) { c.errorStream?.reader()?.readText().toString() }
    }

    @Test
    fun toolbarOpensTheStreakAndClaimPaysDayOne() {
        val session = app.signIn()
        val activity = dashboard()
        activity.findViewById<android.view.View>(R.id.dailyRewards)!!.performClick()
        val sheet = sheet(activity)
        AppTestRule.awaitUntil { sheet.binding.btnClaimReward.isEnabled }
        assertEquals(7, sheet.streaks.size)
        assertTrue(sheet.streaks.none { it.isDone })

        sheet.binding.btnClaimReward.performClick()
        AppTestRule.awaitUntil { sheet.binding.lottieView.isVisible }
        assertEquals(10.0, app.backend.balanceOf(session.userId), 0.0)
        // The status fetched after the claim: day 1 done, the next claim tomorrow.
        AppTestRule.awaitUntil { sheet.streaks.firstOrNull()?.isDone == true && sheet.binding.tvNextRewardTimeValue.isVisible }
        assertFalse(sheet.binding.btnClaimReward.isEnabled)
    }

    @Test
    fun alreadyClaimedTodayLocksTheClaimAndCountsDown() {
        val session = app.signIn()
        claimToday(session)
        val sheet = sheet(dashboard(NotificationPayload.DailyReward))
        AppTestRule.awaitUntil { sheet.binding.tvNextRewardTimeValue.isVisible }
        assertFalse(sheet.binding.btnClaimReward.isEnabled)
        assertFalse(sheet.binding.tvUnlockSubtext.isVisible)
        assertTrue(sheet.binding.tvNextRewardTimeValue.text.isNotBlank())
    }

    @Test
    fun theNextDayTheStreakGoesOnToDayTwo() {
        val session = app.signIn()
        claimToday(session)
        app.backend.advanceClock(24 * 3600)
        val sheet = sheet(dashboard(NotificationPayload.DailyReward))
        AppTestRule.awaitUntil { sheet.binding.btnClaimReward.isEnabled }
        assertEquals(listOf(true, false), sheet.streaks.take(2).map { it.isDone })

        sheet.binding.btnClaimReward.performClick()
        AppTestRule.awaitUntil { app.backend.balanceOf(session.userId) == 10.0 + 15.0 }
    }
}
