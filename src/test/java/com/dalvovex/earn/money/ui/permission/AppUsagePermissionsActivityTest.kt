/*
 * Checks the usage-access prompt on the way to the pelrotor screen. With access off, pelrotor
 * forwards to it, and its button opens the system usage access settings. Once access is granted, a
 * resume forwards back to pelrotor and finishes the prompt. Back presses are checked separately:
 * the first records the decline and shows a toast, and the second closes the screen.
 */
package com.dalvovex.earn.money.ui.permission

import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import android.view.View
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class AppUsagePermissionsActivityTest {

    @get:Rule
    val app = AppTestRule()

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun pelrotorAsksForUsageAccessAndTheGrantLeadsBackToIt() {
        // The device as it comes: Usage Access is off until the user turns it on.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_DEFAULT
        )
        app.signIn()
        val pelrotor = AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, null)).get()
        val prompt = AppTestRule.nextScreen(pelrotor)
        assertEquals(AppUsagePermissionsActivity::class.java.name, prompt.component?.className)

        // The controller is kept so the prompt can later be paused and resumed, as if returning
        // from the settings screen.
        val controller = AppTestRule.launch(AppUsagePermissionsActivity::class.java, prompt)
        controller.get().findViewById<View>(R.id.confirm_action_button)!!.performClick()
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, AppTestRule.nextScreen(controller.get()).action)

        // The host's part: the user turns Usage Access on in the settings screen and comes back.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED
        )
        // This resume is what lets the screen see the new mode; it moves on without any click.
        controller.pause().resume()

        assertEquals(PelrotorActivity::class.java.name, AppTestRule.nextScreen(controller.get()).component?.className)
        // Back from that screen must not land here and relaunch it.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun backMarksTheAccessDeclinedAndASecondBackExits() {
        // Usage Access still off: with it on, the screen moves on at once.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_DEFAULT
        )
        app.signIn()
        // Launched without an intent, so it is tested on its own rather than as pelrotor's prompt.
        val activity = AppTestRule.launch(AppUsagePermissionsActivity::class.java).get()

        activity.onBackPressedDispatcher.onBackPressed()
        // The decline is stored in the app's preferences under IS_APP_USAGES_PERMISSION_DECLINED.
        assertTrue(app.preferences.prefs.getBoolean("IS_APP_USAGES_PERMISSION_DECLINED", false))
        assertEquals(activity.getString(R.string.back_press_toast_message), ShadowToast.getTextOfLatestToast())
        // The first back press only warns; the screen stays open for the second.
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
