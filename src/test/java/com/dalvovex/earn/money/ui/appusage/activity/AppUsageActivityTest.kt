/*
 * Checks AppUsageActivity against usage stats planted in Robolectric's shadows. appUsedAt installs
 * a package and records one UsageStats entry for it, with a last use time and foreground time the
 * test picks. The AppOps mode for GET_USAGE_STATS decides which view the activity shows. With
 * access allowed, the list is ordered by last use and a refresh reads the stats again. With the
 * default mode, the permission prompt is shown and its confirm button opens the system Usage
 * Access settings.
 */
package com.dalvovex.earn.money.ui.appusage.activity

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appusage.AppUsageAdapter
import com.dalvovex.earn.money.two.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class AppUsageActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * A getter rather than a stored value, so each use fetches the application of the test that is
     * running.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** The host's part: an installed app and the usage the system recorded for it. */
    private fun appUsedAt(pkg: String, lastUsed: Long, foreground: Long) {
        // The package must be installed as well as having stats, because the adapter rows carry
        // its PackageInfo.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg }
        })
        // Stored under INTERVAL_BEST. The first timestamp is set foreground milliseconds before
        // lastUsed, so the window just covers the time spent in the foreground.
        shadowOf(context.getSystemService(UsageStatsManager::class.java)).addUsageStats(
            UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(lastUsed - foreground).setLastTimeStamp(lastUsed)
                .setLastTimeUsed(lastUsed).setTotalTimeInForeground(foreground).build()
        )
    }

    @Test
    fun listsTheUsageOfInstalledAppsLastUsedFirst() {
        val now = System.currentTimeMillis()
        // maps was last used 86,400,000 ms (a day) ago with 600,000 ms in the foreground. chat was
        // used 3,600,000 ms (an hour) ago, so chat must sort first.
        appUsedAt("com.example.maps", now - 86_400_000L, 600_000L)
        appUsedAt("com.example.chat", now - 3_600_000L, 1_200_000L)
        // MODE_ALLOWED for this uid and package is what lets the activity read the stats instead
        // of showing the prompt.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED
        )

        val activity = AppTestRule.launch(AppUsageActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.appUsageRecyclerView)!!
        AppTestRule.awaitUntil { list.adapter!!.itemCount == 2 }

        assertEquals(
            listOf("com.example.chat", "com.example.maps"),
            (list.adapter as AppUsageAdapter).items.map { it.packageInfo.packageName }
        )
        // The first row carries chat's 1,200,000 ms (20 minutes) of foreground time.
        assertEquals(1_200_000L, (list.adapter as AppUsageAdapter).items.first().totalTimeInForeground)

        // Pull to refresh reads the usage again and stops the spinner.
        appUsedAt("com.example.music", now - 60_000L, 300_000L)
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        // The spinner is turned on by hand, since onRefresh is called directly rather than through
        // a swipe gesture.
        swipe.isRefreshing = true
        // The refresh listener is held in SwipeRefreshLayout's private mListener field. Reflection
        // fetches it so the same callback a pull would trigger can be run.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A third app was added, so the refresh must show three rows, and the activity must have
        // cleared the spinner.
        AppTestRule.awaitUntil { list.adapter!!.itemCount == 3 && !swipe.isRefreshing }
    }

    @Test
    fun withoutUsageAccessThePromptIsEmbeddedAndConfirmOpensTheSettings() {
        // The device as it comes: Usage Access is off until the user turns it on.
        shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_DEFAULT
        )
        val activity = AppTestRule.launch(AppUsageActivity::class.java).get()
        // The wait ends once the prompt's confirm button can be found in the activity.
        AppTestRule.awaitUntil { activity.findViewById<View?>(R.id.confirm_action_button) != null }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.appUsagePermissionLayout)!!.visibility)
        // The prompt is visible while the list's refresh layout is gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.swipeRefreshLayout)!!.visibility)
        activity.findViewById<View>(R.id.confirm_action_button)!!.performClick()
        // The click starts the system Usage Access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, AppTestRule.nextScreen(activity).action)
    }
}
