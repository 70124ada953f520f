/*
 * Checks the daily reward sheet on the dashboard against the AppTestRule backend. Each test signs
 * in, and some first claim today's check-in straight through the backend and move its clock. It
 * then launches DashBoardActivity, opening the sheet either from the toolbar button or by handing
 * in a DailyReward notification payload. sheet() waits until the fragment is shown and its streak
 * layout is visible. The streaks extension reads the day items from the adapter, day 1 first.
 */
package app.ui.clicks

import android.Manifest
import android.content.Intent
import androidx.core.view.isVisible
import app.checkin.DailyRewardAdapter
import backend.BackendServer
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class DailyRewardsFragmentTest {

    @get:Rule
    val app = AppTestRule()

    /** The dashboard after a login; [payload] is the push Boot hands on (EXTRA_NOTIFICATION_PAYLOAD). */
    private fun dashboard(payload: NotificationPayload? = null): DashBoardActivity {
        // Granted before the launch so the dashboard starts with notification posting already
        // allowed.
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
            // The cast is to a nullable type, so a missing fragment keeps the wait going instead
            // of throwing.
            sheet = activity.supportFragmentManager.fragments.firstOrNull { it is DailyRewardsFragment } as DailyRewardsFragment?
            sheet?.view != null && sheet!!.binding.layoutStreak.isVisible
        }
        return sheet!!
    }

    /**
     * The tests treat these adapter items as the streak days in order, so index 0 is day 1.
     */
    private val DailyRewardsFragment.streaks get() = (binding.rvDailyCheckinRewards.adapter as DailyRewardAdapter).items

    /** Today's check-in, claimed earlier (as the sheet's claim button does). */
    private fun claimToday(session: BackendServer.Session) {
        // Claims through the backend with the session's own token, so the claim is on record
        // before the dashboard ever starts.
        app.call(session.authToken, "GET", "v1/dailycheckin/claim")
    }

    @Test
    fun toolbarOpensTheStreakAndClaimPaysDayOne() {
        val session = app.signIn()
        val activity = dashboard()
        activity.findViewById<android.view.View>(R.id.dailyRewards)!!.performClick()
        val sheet = sheet(activity)
        AppTestRule.awaitUntil { sheet.binding.btnClaimReward.isEnabled }
        // A fresh account sees seven days with none done.
        assertEquals(7, sheet.streaks.size)
        assertTrue(sheet.streaks.none { it.isDone })

        sheet.binding.btnClaimReward.performClick()
        AppTestRule.awaitUntil { sheet.binding.lottieView.isVisible }
        // Day 1 pays 10.0. A delta of 0.0 asks for an exact match.
        assertEquals(10.0, app.backend.balanceOf(session.userId), 0.0)
        // The status fetched after the claim: day 1 done, the next claim tomorrow.
        AppTestRule.awaitUntil { sheet.streaks.firstOrNull()?.isDone == true && sheet.binding.tvNextRewardTimeValue.isVisible }
        // With today claimed, the claim button stays disabled until the next day opens.
        assertFalse(sheet.binding.btnClaimReward.isEnabled)
    }

    @Test
    fun alreadyClaimedTodayLocksTheClaimAndCountsDown() {
        val session = app.signIn()
        claimToday(session)
        val sheet = sheet(dashboard(NotificationPayload.DailyReward))
        AppTestRule.awaitUntil { sheet.binding.tvNextRewardTimeValue.isVisible }
        // The button is disabled and the unlock subtext hidden, leaving the countdown as the only
        // cue.
        assertFalse(sheet.binding.btnClaimReward.isEnabled)
        assertFalse(sheet.binding.tvUnlockSubtext.isVisible)
        assertTrue(sheet.binding.tvNextRewardTimeValue.text.isNotBlank())
    }

    @Test
    fun theNextDayTheStreakGoesOnToDayTwo() {
        val session = app.signIn()
        claimToday(session)
        // Moving the backend clock by 86,400 seconds makes the earlier claim yesterday's, so day 2
        // becomes claimable.
        app.backend.advanceClock(24 * 3600)
        val sheet = sheet(dashboard(NotificationPayload.DailyReward))
        AppTestRule.awaitUntil { sheet.binding.btnClaimReward.isEnabled }
        // Day 1 done and day 2 open, matching the one earlier claim.
        assertEquals(listOf(true, false), sheet.streaks.take(2).map { it.isDone })

        sheet.binding.btnClaimReward.performClick()
        // The balance reaches 25.0: 10 from the direct day 1 claim plus 15 for day 2.
        AppTestRule.awaitUntil { app.backend.balanceOf(session.userId) == 10.0 + 15.0 }
    }
}
