/*
 * Opens the help screen for the FAQ type All and walks its question list. The test waits for the
 * loaded content, then reads rows through a polling helper. It checks that rows open and close
 * like an accordion, where opening one row shuts any other, and that "Contact us" pushes a new
 * fragment.
 */
package com.dalvovex.earn.money.ui.gethelp.activity

import android.content.ComponentName
import android.content.Intent
import androidx.core.view.isVisible
import app.help.HelpFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentGetHelpBinding
import com.dalvovex.earn.money.two.databinding.ListItemFaqBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule
import ui.account.ContactUsFragment

@RunWith(RobolectricTestRunner::class)
class GetHelpActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun listsTheFaqExpandsAndCollapsesRowsAndOffersContactUs() {
        app.signIn()
        // The help row of the settings tab sends FAQ_TYPE All.
        val help = AppTestRule.launch(GetHelpActivity::class.java, Intent().putExtra("FAQ_TYPE", FAQType.All)).get()
        // The cast fails with ClassCastException if fragment_container holds anything other than a
        // HelpFragment.
        val fragment = help.supportFragmentManager.findFragmentById(R.id.fragment_container) as HelpFragment
        // bind wraps the fragment's existing view and inflates nothing new, so the test sees the
        // same widgets the user would.
        val screen = FragmentGetHelpBinding.bind(fragment.requireView())
        // Every module's questions of the backend's FAQ list.
        AppTestRule.awaitUntil { screen.contentView.isVisible && screen.faqRecyclerView.adapter?.itemCount == 7 }
        // Once content is showing, the loading view must already be hidden; the two must not
        // overlap.
        assertFalse(screen.loadingView.isVisible)

        // Each call waits until the adapter position has a bound holder, then binds to it again.
        // Callers therefore get the row as it is now, even after an expand or collapse rebinds it.
        fun row(position: Int): ListItemFaqBinding {
            var holder: ListItemFaqBinding? = null
            AppTestRule.awaitUntil {
                holder = screen.faqRecyclerView.findViewHolderForAdapterPosition(position)?.itemView?.let(ListItemFaqBinding::bind)
                holder != null
            }
            return holder!!
        }
        assertEquals("When do I get coins for an offer?", row(0).titleTextView.text.toString())
        // Rows start collapsed: only the title shows.
        assertFalse(row(0).descTextView.isVisible)

        row(0).root.performClick()
        AppTestRule.awaitUntil { row(0).descTextView.isVisible }
        assertTrue(row(0).descTextView.text.startsWith("As soon as the advertiser confirms the task."))

        // Opening another row closes the first.
        row(1).root.performClick()
        AppTestRule.awaitUntil { row(1).descTextView.isVisible && !row(0).descTextView.isVisible }

        // Tapping the open row a second time collapses it, so that no row is left open.
        row(1).root.performClick()
        AppTestRule.awaitUntil { !row(1).descTextView.isVisible }

        screen.contactUsTextView.performClick()
        // Only checks that a ContactUsFragment is somewhere in the activity's fragment manager,
        // not that it is on top.
        AppTestRule.awaitUntil { help.supportFragmentManager.fragments.any { it is ContactUsFragment } }
    }
}
