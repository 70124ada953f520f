/*
 * A Robolectric test walks the tutorial activity's navigation host through its dialog sheets: the
 * start sheet's continue button opens the paged tutorial, and its close button leaves no sheet
 * showing.
 */
package com.dalvovex.earn.money.ui.tutorial.activity

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import app.tutorial.StartTutorialFragment
import app.tutorial.TutorialFragment
import com.dalvovex.earn.money.two.R
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    @get:Rule
    val app = AppTestRule()

    // The activity hosts the same tutorial: start sheet, then the paged tutorial.
    @Test
    fun hostsTheStartSheetThatLeadsIntoTheTutorial() {
        val activity = AppTestRule.launch(TutorialActivity::class.java).get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        // lastOrNull takes the most recently added DialogFragment, so the sheet that just opened
        // is the one checked.
        fun sheet() = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()
        AppTestRule.awaitUntil { sheet() is StartTutorialFragment }
        sheet()!!.requireView().requireViewById<View>(R.id.btn_continue).performClick()
        AppTestRule.awaitUntil { sheet() is TutorialFragment }
        sheet()!!.requireView().requireViewById<View>(R.id.btn_close).performClick()
        // Closing the tutorial leaves the host with no dialog at all.
        AppTestRule.awaitUntil { sheet() == null }
    }
}
