/*
 * Runs the first-start language screen from a plain intent. Continue is refused with a toast until
 * the privacy box is ticked. After a language row is picked and the box checked, the app saves the
 * language and the LANGUAGE_SELECTED flag, then moves on to Google sign-in. Because
 * LanguageManager keeps its state between tests, an @After step sets English back.
 */
package com.dalvovex.earn.money.ui.languageselection.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.core.LanguageManager
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.splash.BootActivity
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class LanguageSelectionActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** The saved language outlives the test in LanguageManager; later tests start in English. */
    @After
    fun backToEnglish() {
        LanguageManager.updateContextLocale(RuntimeEnvironment.getApplication(), Languages.English.abbr)
    }

    @Test
    fun continueNeedsThePrivacyTermsThenSavesTheLanguageAndOpensSignIn() {
        // BootActivity's first-run route: no language chosen yet.
        val activity = AppTestRule.launch(LanguageSelectionActivity::class.java, Intent()).get()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.languageSelectionFcv)!!.requireView()

        // Pressed before the privacy box is ticked, so it must only toast and keep the screen
        // open.
        screen.findViewById<View>(R.id.btnContinue)!!.performClick()
        assertEquals(activity.getString(R.string.accept_privacy_policy_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        val languages = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Row 1 is bound only after the list has laid out, so the test waits for its holder before
        // tapping.
        AppTestRule.awaitUntil { languages.findViewHolderForAdapterPosition(1) != null }
        // The tap goes to the card inside the row, not the row root; it selects the language
        // asserted below as Hindi.
        languages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardLanguageItem)!!.performClick()
        AppTestRule.awaitUntil {
            // The safe-call chain yields null until the holder exists, and "== true" treats null
            // as not checked yet.
            languages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CheckBox>(R.id.radio)?.isChecked == true
        }
        // Setting isChecked directly ticks the box even if it is already ticked, where a click
        // would toggle it.
        screen.findViewById<CheckBox>(R.id.checkbox)!!.isChecked = true
        screen.findViewById<View>(R.id.btnContinue)!!.performClick()

        assertEquals(GoogleSignInActivity::class.java.name, AppTestRule.nextScreen(activity).component?.className)
        assertTrue(activity.isFinishing)
        assertEquals(Languages.Hindi, LanguageManager.findSelectedLanguage())
        // The default of false means a missing flag fails the test.
        assertTrue(app.preferences.prefs.getBoolean(BootActivity.LANGUAGE_SELECTED, false))
    }
}
