/*
 * Robolectric tests for the fraud screen. Each test obtains a verdict, either by running
 * FraudDetector's blacklist step from the Koin graph against the test backend or by naming a
 * FraudType directly. It then launches FraudDetectedActivity with that verdict under
 * "FRAUD_INTENT" and reads the FraudDetectedFragment hosted in fraudDetectionFCV. Retry paths
 * rerun the detectors, which under Robolectric end on the clone-environment verdict.
 */
package com.dalvovex.earn.money.ui.fraud_detection.activity

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.FraudDetectedFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.wallet.ErrorView
import fraud.FraudDetector
import fraud.FraudType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class FraudDetectedActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** Apps the user has on the device, with the names the launcher shows. */
    private fun installApps(vararg apps: Pair<String, String>) {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        apps.forEach { (pkg, label) ->
            shadowOf(packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
    }

    /** The blacklist step of FraudDetector.detectFraud, which asks the backend for its guard list. */
    private fun blacklistVerdict(): FraudType =
        runBlocking { GlobalContext.get().get<FraudDetector>().detectBlacklistedApps() }

    /** What BootActivity starts for a verdict. */
    private fun launch(verdict: FraudType) =
        AppTestRule.launch(FraudDetectedActivity::class.java, Intent().putExtra("FRAUD_INTENT", verdict)).get()

    /**
     * Null until the fragment is attached and its view created, so tests await a non-null view
     * before reading it.
     */
    private fun FraudDetectedActivity.fragmentView(): View? =
        (supportFragmentManager.findFragmentById(R.id.fraudDetectionFCV) as FraudDetectedFragment?)?.view

    /**
     * Throws if the fragment view or its title is not there yet.
     */
    private fun FraudDetectedActivity.title(): String =
        fragmentView()!!.findViewById<TextView>(R.id.titleTv)!!.text.toString()

    @Test
    fun aClonedAppVerdictListsTheBlacklistedAppsOnTheDevice() {
        // Of the four apps, only the first two end up in the verdict, in install order; the exempt
        // helper and the notes app are left out.
        installApps(
            "com.example.dualspace.multi" to "Dual Space",
            "com.example.virtual.appbox" to "App Box",
            "com.example.cloner.parallel.helper" to "Parallel Helper", // exempt
            "com.example.notes" to "Notes",
        )
        val verdict = blacklistVerdict()
        assertEquals(FraudType.CloneApp(listOf("com.example.dualspace.multi", "com.example.virtual.appbox")), verdict)

        val activity = launch(verdict)
        AppTestRule.awaitUntil { activity.fragmentView() != null }
        assertEquals(activity.getString(R.string.clone_app_detected_title2), activity.title())
        val list = activity.fragmentView()!!.findViewById<RecyclerView>(R.id.blackListedAppsRv)!!
        // Waits until row 1 is bound so both rows can be read.
        AppTestRule.awaitUntil { list.findViewHolderForAdapterPosition(1) != null }
        val names = (0..1).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.appName)!!.text.toString()
        }
        assertEquals(listOf("Dual Space", "App Box"), names)
        // A cloned-app verdict offers no retry.
        assertEquals(View.GONE, activity.fragmentView()!!.findViewById<View>(R.id.retryBtn)!!.visibility)
    }

    @Test
    fun aManipulatedNetworkOffersRetryWhichRunsTheDetectorsAgain() {
        val activity = launch(FraudType.NetworkManipulated)
        AppTestRule.awaitUntil { activity.fragmentView() != null }
        assertEquals(activity.getString(R.string.alert_network_call_manipulated), activity.title())

        // Retry reruns the detectors, which replace the fragment content with the new verdict.
        activity.fragmentView()!!.findViewById<View>(R.id.retryBtn)!!.performClick()
        // The detectors run again; here the clone-environment check flags (Robolectric's files directory).
        AppTestRule.awaitUntil { activity.fragmentView() != null && activity.title() == activity.getString(R.string.clone_env_detected_title) }
        assertEquals(View.GONE, activity.fragmentView()!!.findViewById<View>(R.id.retryBtn)!!.visibility)
    }

    @Test
    fun anUnreachableGuardListShowsTheApiErrorWithRetry() {
        // With connections dropped the guard-list fetch fails, giving ApiError; finally restores
        // the connections even if the detector throws.
        app.backend.dropConnections(true)
        val verdict = try { blacklistVerdict() } finally { app.backend.dropConnections(false) }
        assertEquals(FraudType.ApiError, verdict)

        val activity = launch(verdict)
        // The API error is shown by an ErrorView in the activity's layout rather than by the
        // fragment.
        val errorView = activity.findViewById<ErrorView>(R.id.errorView)!!
        assertEquals(View.VISIBLE, errorView.visibility)
        assertEquals(activity.getString(R.string.fraud_api_error_title), errorView.errorTitle.toString())

        (0 until errorView.childCount).map { errorView.getChildAt(it) }
            .filterIsInstance<android.widget.Button>().single().performClick()
        AppTestRule.awaitUntil { activity.fragmentView() != null }
        // After retry the error view hides and the fragment shows the detectors' new verdict.
        assertEquals(View.GONE, errorView.visibility)
        assertEquals(activity.getString(R.string.clone_env_detected_title), activity.title())
    }

    @Test
    fun backTwiceLeavesTheApp() {
        val activity = launch(FraudType.CloneEnv)
        // The first back press only shows the exit toast; the second finishes the activity.
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertEquals(activity.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        @Suppress("DEPRECATION") activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
