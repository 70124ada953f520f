/*
 * Tests the screen that sends the installed-app list to the backend under a generated profile and
 * then forwards to the dashboard. Each test signs in, installs fake packages and grants usage
 * access through AppOpsManager. It then launches the screen with createIntent. The checks cover
 * the backend inventory, the stored profile id and sync time, and the error view shown when the
 * list is too short or connections drop.
 */
package com.dalvovex.earn.money.ui.pelrotor

import android.app.AppOpsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.view.View
import android.widget.Button
import app.pelrotor.PelrotorHelper
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class PelrotorActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Read on every use, so it is the running test's application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** Apps the user installed, as the device's package manager lists them. */
    private fun installApps(vararg packages: String) {
        // Only the package and its application info are registered; no activities are added.
        packages.forEach { pkg ->
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            })
        }
    }

    /** The host's part: the user turned on Usage Access for the app in the system settings. */
    private fun grantUsageAccess() {
        // The mode is set for OPSTR_GET_USAGE_STATS under this process's uid and package name.
        // With the mode left at MODE_DEFAULT, the screen goes to the permission prompt instead, as
        // AppUsagePermissionsActivityTest shows.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED
        )
    }

    private fun errorView(activity: PelrotorActivity) = activity.findViewById<ErrorView>(R.id.errorView)!!

    @Test
    fun firstSyncCreatesTheProfileWithTheInventoryAndOpensTheDashboardWithTheSameExtras() {
        app.signIn()
        installApps("com.example.maps", "com.example.chat", "com.example.music", "com.example.news", "com.example.bank")
        grantUsageAccess()
        val payload = NotificationPayload.Url("https://example.com/offer")

        val activity = AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, payload)).get()
        val next = AppTestRule.nextScreen(activity)

        assertEquals(DashBoardActivity::class.java.name, next.component?.className)
        // The payload passed in must reach the dashboard unchanged under
        // EXTRA_NOTIFICATION_PAYLOAD.
        assertEquals(payload, next.getParcelableExtra<NotificationPayload.Url>("EXTRA_NOTIFICATION_PAYLOAD"))
        val profileId = app.preferences.getProfileIdGeneratedPelrotor()
        // The inventory is sorted so the comparison does not depend on the order in which the app
        // sent the list.
        assertEquals(
            listOf("com.example.bank", "com.example.chat", "com.example.maps", "com.example.music", "com.example.news"),
            app.backend.inventoryOf(profileId).sorted()
        )
        // The stored last sync time must equal the helper's current sync time.
        assertEquals(PelrotorHelper.getCurrentSyncTime(), app.preferences.getPelrotorLastSyncedTime())
    }

    @Test
    fun aChangedAppListIsSyncedUnderTheSameProfile() {
        app.signIn()
        installApps("com.example.maps", "com.example.chat", "com.example.music", "com.example.news", "com.example.bank")
        grantUsageAccess()
        // The first launch is driven only as far as its next screen; the profile id it created is
        // read afterwards.
        AppTestRule.nextScreen(AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, null)).get())
        val profileId = app.preferences.getProfileIdGeneratedPelrotor()

        installApps("com.example.games")
        val activity = AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, null)).get()

        assertEquals(DashBoardActivity::class.java.name, AppTestRule.nextScreen(activity).component?.className)
        assertEquals(profileId, app.preferences.getProfileIdGeneratedPelrotor())
        // The profile id stays the same, and the new package now appears in its inventory.
        assertTrue(app.backend.inventoryOf(profileId).contains("com.example.games"))
    }

    @Test
    fun tooFewAppsShowNotEnoughDataAndRetrySyncsOnceThereAreMore() {
        app.signIn()
        // Two apps are too few, while five, as in the tests above, are enough.
        installApps("com.example.maps", "com.example.chat")
        grantUsageAccess()

        val activity = AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, null)).get()
        AppTestRule.awaitUntil { errorView(activity).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.not_enough_data_please_try_later), errorView(activity).errorTitle.toString())

        // Three more bring the list to five before the retry is pressed. single fails unless the
        // error view holds exactly one Button child.
        installApps("com.example.music", "com.example.news", "com.example.bank")
        (0 until errorView(activity).childCount).map { errorView(activity).getChildAt(it) }
            .filterIsInstance<Button>().single().performClick()

        assertEquals(DashBoardActivity::class.java.name, AppTestRule.nextScreen(activity).component?.className)
    }

    @Test
    fun aNetworkErrorShowsTheFraudText() {
        app.signIn()
        installApps("com.example.maps", "com.example.chat", "com.example.music", "com.example.news", "com.example.bank")
        grantUsageAccess()
        // dropConnections(false) in the finally block undoes this even when an assertion fails.
        app.backend.dropConnections(true)
        try {
            val activity = AppTestRule.launch(PelrotorActivity::class.java, PelrotorActivity.createIntent(context, null)).get()
            AppTestRule.awaitUntil { errorView(activity).visibility == View.VISIBLE }

            assertEquals(activity.getString(R.string.something_went_wrong), errorView(activity).errorTitle.toString())
            // Only the first part of the description is compared.
            assertTrue(errorView(activity).errorDesc.startsWith(activity.getString(R.string.fraud_api_error_desc1)))
        } finally {
            app.backend.dropConnections(false)
        }
    }
}
