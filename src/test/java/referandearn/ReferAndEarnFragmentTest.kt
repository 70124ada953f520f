/*
 * Drives the Refer and earn tab of DashBoardActivity against the test backend. Each test signs in
 * through AppTestRule and opens the tab from the bottom navigation. It then runs the main looper
 * until backend answers reach the views, and checks them: the copy and share intents, a newly
 * generated code and the step texts, the referred-users list and its paging, and the steps sheet.
 * referralCodeOf makes a code through the backend before the tab opens, so the tests that call it
 * see a code that already exists.
 */
package referandearn

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ReferralProgressAdapter
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.referandearn.fragment.ReferralStepsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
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
class ReferAndEarnFragmentTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun fetchesTheCodeThenCopiesAndSharesIt() {
        // signIn creates the user on the backend and saves its session in the app's preferences,
        // so the tab's own calls are authenticated.
        val session = app.signIn()
        // The code is fetched before the tab opens, so the tab shows this existing code and the
        // wait below can compare against it.
        val code = referralCodeOf(session.authToken)
        // This registers the com.whatsapp package with the shadow package manager as installed.
        // The click on adapter position 1 below expects that package's entry there.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.whatsapp"
            applicationInfo = ApplicationInfo().apply { packageName = "com.whatsapp" }
        })
        val (dashboard, tab) = openReferTab()
        // awaitUntil idles the main looper repeatedly until the text equals the fetched code, and
        // fails after its default 20 s.
        AppTestRule.awaitUntil { tab.binding.referralCodeAndShareLayout.referralCodeTextView.text.toString() == code }
        val layout = tab.binding.referralCodeAndShareLayout

        layout.shareImageView.performClick()
        val clipboard = dashboard.getSystemService(ClipboardManager::class.java)!!
        // The share click copies the code: item 0 of the system clipboard must hold it.
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // WhatsApp, second in the list, gets the message straight.
        layout.shareReferralAppRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // started skips every other started intent until one with ACTION_SEND appears.
        val send = started(dashboard) { it.action == Intent.ACTION_SEND }
        assertEquals("com.whatsapp", send.`package`)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The message must carry the code both as the referralCode parameter and at its very end.
        // The text is passed as the assertion message, so a failure prints it.
        assertTrue(text, text.contains("referralCode=$code") && text.endsWith(code))

        // The share button in the collapsed layout goes through a chooser with no target package,
        // but its inner intent must carry the same text.
        tab.binding.layoutReferralCodeAndShareCollapsed.ivShare.performClick()
        val chooser = started(dashboard) { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(null, shared.`package`)
        assertEquals(text, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun generatesACodeForANewUserAndShowsTheSteps() {
        app.signIn()
        val (_, tab) = openReferTab()
        // No code was made beforehand here, so the wait is for any non-empty text rather than a
        // known value.
        AppTestRule.awaitUntil { tab.binding.referralCodeAndShareLayout.referralCodeTextView.text.isNotEmpty() }
        val layout = tab.binding.referralCodeAndShareLayout

        // The generated code must be the fixed prefix followed by exactly four digits.
        assertTrue(layout.referralCodeTextView.text.matches(Regex("ASHA\\d{4}")))
        // With no referred users, the container holds the steps fragment; the cast throws
        // ClassCastException if it holds another.
        val steps = tab.childFragmentManager.findFragmentById(R.id.fragment_container) as ReferralStepsFragment
        // The fragment can be attached before its view exists, so the test waits for the view.
        AppTestRule.awaitUntil { steps.view != null }
        assertEquals("Your friend completes 2 offers.", steps.requireView().requireViewById<TextView>(R.id.tv_step_2).text.toString())
        assertEquals("You earn 20% of what your friend earns.", steps.requireView().requireViewById<TextView>(R.id.tv_step_3).text.toString())
    }

    @Test
    fun listsTheReferredUsersOnceTheCodeWasUsed() {
        val session = app.signIn()
        val code = referralCodeOf(session.authToken)
        // A second user is created with this code as its last argument, so exactly one referred
        // row is expected.
        app.backend.createUser("Ravi Kumar", "9876500002", "", code)
        val (_, tab) = openReferTab()
        // The same container switches to ReferralsFragment once referrals exist.
        AppTestRule.awaitUntil { tab.childFragmentManager.findFragmentById(R.id.fragment_container) is ReferralsFragment }
        val list = tab.childFragmentManager.findFragmentById(R.id.fragment_container)!!
        // The list layout becomes visible only after the rows are loaded. Waiting on it keeps the
        // adapter checks from running early.
        AppTestRule.awaitUntil { list.view?.findViewById<View>(R.id.layout_referrals)?.visibility == View.VISIBLE }

        val recycler = list.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        val rows = (recycler.adapter as ReferralProgressAdapter).currentList
        assertEquals(listOf("Ravi Kumar"), rows.map { it.userName })
        // A new referral starts at 0 of 2 offers, which matches the step text checked in the
        // second test.
        assertEquals(0 to 2, rows[0].offersCompleted to rows[0].offersRequired)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ravi Kumar", row.requireViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun anEmptyNextPageEndsTheListAndKeepsTheRows() {
        val session = app.signIn()
        val code = referralCodeOf(session.authToken)
        // The %02d format gives each phone a distinct two-digit tail, for example 3 gives
        // 9876510003.
        repeat(10) { app.backend.createUser("Friend $it", "98765100%02d".format(it), "", code) }
        val (_, tab) = openReferTab()
        AppTestRule.awaitUntil { tab.childFragmentManager.findFragmentById(R.id.fragment_container) is ReferralsFragment }
        val list = tab.childFragmentManager.findFragmentById(R.id.fragment_container)!!
        AppTestRule.awaitUntil { list.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount == 10 }
        val recycler = list.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        val adapter = recycler.adapter as ReferralProgressAdapter

        // A full first page: scrolling to its end asks for page 2, which the backend answers empty.
        recycler.scrollBy(0, 100_000)
        // There is no state to wait on for the page-2 request, so settle gives it 1.5 s.
        settle()
        // After the empty page, no loading footer remains and the 10 rows are kept.
        assertTrue(!adapter.hasFooter && adapter.currentList.size == 10)
        // An empty next page must not be shown as an error.
        assertEquals(View.GONE, list.requireView().requireViewById<View>(R.id.errorViewNestedScrollView).visibility)
    }

    @Test
    fun theStepsSheetShowsTheStepsOfTheCode() {
        app.signIn()
        val (dashboard, tab) = openReferTab()
        // The sheet needs the code model, which only exists once the tab's view model has loaded
        // it.
        AppTestRule.awaitUntil { tab.viewModel.referralCode != null }

        ReferralStepsSheet().apply {
            // The sheet receives the code model as a Parcelable under this key.
            arguments = android.os.Bundle().apply { putParcelable("REFERRAL_MODEL", tab.viewModel.referralCode) }
            show(dashboard.supportFragmentManager, "steps")
        }
        // show commits the transaction asynchronously, so the test waits until the sheet has a
        // view.
        AppTestRule.awaitUntil { dashboard.supportFragmentManager.findFragmentByTag("steps")?.view != null }
        val sheet = dashboard.supportFragmentManager.findFragmentByTag("steps") as ReferralStepsSheet
        val steps = sheet.childFragmentManager.findFragmentById(R.id.fragmentContainer) as ReferralStepsFragment
        assertEquals("Your friend completes 2 offers.", steps.requireView().requireViewById<TextView>(R.id.tv_step_2).text.toString())
    }

    /** The dashboard as the user sees it after login, on the Refer and earn tab. */
    private fun openReferTab(): Pair<DashBoardActivity, ReferAndEarnFragment> {
        val dashboard = AppTestRule.launch(DashBoardActivity::class.java).get()
        // Setting selectedItemId acts like a tap on the tab.
        dashboard.requireViewById<BottomNavigationView>(R.id.bottomNavBarView).selectedItemId = R.id.navigation_refer
        var tab: ReferAndEarnFragment? = null
        // tab is reassigned on each pass, because the fragment is added only after the looper has
        // run.
        AppTestRule.awaitUntil {
            tab = dashboard.supportFragmentManager.fragments.filterIsInstance<ReferAndEarnFragment>().firstOrNull()
            tab?.view != null
        }
        // This cannot be null here: awaitUntil returned only once tab?.view was non-null.
        return dashboard to tab!!
    }

    /** Lets the app's background calls finish for a while (no state to wait for). */
    private fun settle(ms: Long = 1500) {
        // Using awaitUntil instead of Thread.sleep keeps the main looper idling during the wait.
        // The 1500 ms default stays under its 20 s timeout.
        val end = System.currentTimeMillis() + ms
        AppTestRule.awaitUntil { System.currentTimeMillis() > end }
    }

    /** The next screen [activity] started that matches [match], skipping the others. */
    private fun started(activity: DashBoardActivity, match: (Intent) -> Boolean): Intent =
        AppTestRule.nextScreen(activity) { match(it) }

    /** The user's referral code, made earlier through the backend (as the tab does on a first visit). */
    private fun referralCodeOf(authToken: String): String {
        // call fails unless the backend answers 200. The code is read from the referral_code field
        // of the JSON object it returns.
        val answer = app.call(authToken, "GET", "v1/referral/token/generate")
        return JsonParser.parseString(answer).asJsonObject["referral_code"].asString
    }
}
