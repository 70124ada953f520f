/*
 * Drives OfferListFragment through the real dashboard against app.backend under Robolectric. Each
 * test signs in, launches DashBoardActivity and waits for the list's fragment and view. It then
 * acts on views and checks the rows, the error view and the list's viewModel. Helpers find the
 * Home and Ongoing lists by pager tags, read row titles after forcing a layout, and return the
 * error view's texts and its last button. startOffer marks offers ongoing over HTTP, so a test can
 * shape both lists. Every wait goes through AppTestRule.awaitUntil, since loads and list diffs
 * finish asynchronously.
 */
package app.offers

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.OffersApi
import app.filter.FilterSelectionFragment
import app.offers3.SortOptions
import backend.BackendServer
import com.dalvovex.earn.money.model.NetworkResponse
import com.google.android.material.chip.Chip
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import network.ServiceClients
import okhttp3.OkHttpClient
import org.junit.Assert.assertFalse
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.core.IncentUtils
import app.core.SecurePreferences
import network.auth.ApiHeaders
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class OfferListFragmentTest {

    @get:Rule
    val app = AppTestRule()

    private fun dashboard(): DashBoardActivity = AppTestRule.launch(DashBoardActivity::class.java).get()

    /** The ACTIVE list on Home (dashboard page 0), once its view exists. */
    private fun homeList(dashboard: DashBoardActivity): OfferListFragment {
        var list: OfferListFragment? = null
        AppTestRule.awaitUntil {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // "f0" is dashboard page 0. The list sits in that page's offersFragmentContainer and
            // is polled until it exists with a view.
            list = dashboard.supportFragmentManager.findFragmentByTag("f0")?.childFragmentManager
                ?.findFragmentById(R.id.offersFragmentContainer) as? OfferListFragment
            list?.view != null
        }
        return list!!
    }

    private fun Fragment.recycler(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!

    /** Titles of the offer rows the list's adapter holds, in order. */
    private fun OfferListFragment.titles(): List<String> {
        val rv = recycler()
        // Rows are bound only during layout. The recycler is measured 1080 wide and up to 20000
        // high, then laid out, so every row gets a view holder. A position still without one is
        // dropped by mapNotNull, so the result can be shorter than itemCount.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { i ->
            rv.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()
        }
    }

    @Test
    fun homeListsTheActiveOffersAndATapOpensTheOfferDetails() {
        app.signIn()
        val dashboard = dashboard()
        val list = homeList(dashboard)
        // A signed-in user with nothing started sees six active offers on Home. Waiting on titles
        // rather than itemCount also waits for the rows to be bound.
        AppTestRule.awaitUntil { list.titles().size == 6 }
        assertEquals("Puzzle Blocks", list.titles().first())

        // Tapping the first row starts OfferDetailsV2Activity with the offer id as a string extra:
        // "101" for Puzzle Blocks.
        list.recycler().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = AppTestRule.nextScreen(dashboard)
        assertEquals(OfferDetailsV2Activity::class.java.name, next.component?.className)
        assertEquals("101", next.getStringExtra("OFFER_ID"))
    }

    @Test
    fun anEmptyOngoingTabInvitesTheUserBackToTheOffersOnHome() {
        app.signIn()
        val dashboard = dashboard()
        val nav = dashboard.findViewById<BottomNavigationView>(R.id.bottomNavBarView)!!
        // Selecting this item shows dashboard page 1, whose own pager holds the Ongoing list as
        // its "f0" child.
        nav.selectedItemId = R.id.navigation_my_offers
        var ongoing: OfferListFragment? = null
        AppTestRule.awaitUntil {
            ongoing = dashboard.supportFragmentManager.findFragmentByTag("f1")?.childFragmentManager
                ?.findFragmentByTag("f0") as? OfferListFragment
            // With no offers started, the Ongoing list is empty, so its error view serves as the
            // empty state.
            ongoing?.view?.findViewById<View>(R.id.error_view)?.visibility == View.VISIBLE
        }
        val errorView = ongoing!!.requireView().findViewById<View>(R.id.error_view) as android.view.ViewGroup
        val texts = (0 until errorView.childCount).mapNotNull { (errorView.getChildAt(it) as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.contains(dashboard.getString(R.string.no_ongoing_offers_title)))
        // The action is the last Button among the error view's direct children; last throws if
        // there is none.
        val explore = (0 until errorView.childCount).map { errorView.getChildAt(it) }.last { it is android.widget.Button }
        assertEquals(dashboard.getString(R.string.explore_offers), (explore as TextView).text.toString())

        explore.performClick()
        AppTestRule.awaitUntil { nav.selectedItemId == R.id.navigation_home }
    }

    /**
     * Only direct children of error_view are read, and Buttons are included because Button extends
     * TextView.
     */
    private fun errorTexts(list: Fragment): List<String> {
        val errorView = list.requireView().findViewById<ViewGroup>(R.id.error_view)!!
        return (0 until errorView.childCount).mapNotNull { (errorView.getChildAt(it) as? TextView)?.text?.toString() }
    }

    private fun errorAction(list: Fragment): View {
        val errorView = list.requireView().findViewById<ViewGroup>(R.id.error_view)!!
        return (0 until errorView.childCount).map { errorView.getChildAt(it) }.last { it is Button }
    }

    /** The user starts [offerId] elsewhere, signed as the app signs it. */
    private fun startOffer(session: BackendServer.Session, offerId: Int, rewardId: Int) {
        // Posts to the endpoint the app uses to mark an offer ongoing. The request carries the
        // session's Auth-Token header and a body signed by BackendServer.signedBody from the user
        // id and phone. Afterwards the offer shows under Ongoing and no longer on Home.
        val c = URI(app.backend.baseUrl() + "v1/user_offer/signal/ongoing").toURL().openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Auth-Token", session.authToken)
        c.doOutput = true
        c.outputStream.use {
            it.write(BackendServer.signedBody(session.userId, session.phone, """{"offer_id":$offerId,"reward_id":$rewardId}""").toByteArray())
        }
        // Any status other than 200 fails the test, with the server's error body as the message.
        check(c.responseCode == 200) { c.errorStream.bufferedReader().readText() }
    }

    /** The filter sheet the chip opened, once its view exists. */
    private fun filterSheet(dashboard: DashBoardActivity): FilterSelectionFragment {
        var sheet: FilterSelectionFragment? = null
        AppTestRule.awaitUntil {
            // The sheet is added to the activity's fragment manager, not the list's, so it is
            // looked up there by type.
            sheet = dashboard.supportFragmentManager.fragments.filterIsInstance<FilterSelectionFragment>().firstOrNull()
            sheet?.view != null
        }
        return sheet!!
    }

    private fun chip(sheet: Fragment, @StringRes label: Int): Chip {
        val text = sheet.getString(label)
        // Depth-first search of the sheet's views for the Chip whose text equals the label; the !!
        // below fails when none matches.
        fun find(v: View): Chip? = when {
            v is Chip && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(sheet.requireView())!!
    }

    @Test
    fun scrollingToTheEndOfTheListAsksForTheNextPageAndAnEmptyPageEndsPaging() {
        val session = app.signIn()
        // Six started offers give the Ongoing list six rows from its first load.
        for ((offer, reward) in listOf(101 to 1011, 102 to 1021, 103 to 1031, 104 to 1041, 105 to 1051, 106 to 1061)) startOffer(session, offer, reward)
        val dashboard = dashboard()
        dashboard.findViewById<BottomNavigationView>(R.id.bottomNavBarView)!!.selectedItemId = R.id.navigation_my_offers
        var ongoing: OfferListFragment? = null
        AppTestRule.awaitUntil {
            ongoing = dashboard.supportFragmentManager.findFragmentByTag("f1")?.childFragmentManager
                ?.findFragmentByTag("f0") as? OfferListFragment
            ongoing?.view != null && ongoing!!.recycler().adapter?.itemCount == 6
        }
        val list = ongoing!!
        // page reads 2 once the first page is in.
        assertEquals(2, list.viewModel.page)

        // Jumping to the last row and then scrolling past it makes the list ask for the next page.
        list.recycler().scrollToPosition(5)
        list.recycler().scrollBy(0, 10_000)
        // Page 2 comes back empty, which the view model reports as EmptyResponseError; page stays
        // at 2 afterwards.
        AppTestRule.awaitUntil { list.viewModel.offersResponse.value is NetworkResponse.EmptyResponseError }
        AppTestRule.awaitUntil { list.recycler().adapter?.itemCount == 6 }
        // Page 2 is empty: the six offers stay, with no empty state over them, and paging stops.
        assertEquals(6, list.recycler().adapter?.itemCount)
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.error_view)!!.visibility)
        assertEquals(2, list.viewModel.page)
    }

    @Test
    fun aSortChoiceReloadsTheListInThatOrder() {
        app.signIn()
        val dashboard = dashboard()
        val list = homeList(dashboard)
        AppTestRule.awaitUntil { list.titles().size == 6 }

        val spinner = list.requireView().findViewById<View>(R.id.sortView)!!.findViewById<Spinner>(R.id.spinner)!!
        // The spinner shows SortOption.DEFAULT ahead of SortOptions.sortOptions, so the -payout
        // entry's spinner position is its list index plus one.
        val highestReward = SortOptions.sortOptions.indexOfFirst { it.key == "-payout" } + 1
        spinner.setSelection(highestReward)
        // Waiting on both the row count and the first title skips rows of the old order that are
        // still shown while the reload sorted by -payout arrives.
        AppTestRule.awaitUntil { list.titles().size == 6 && list.titles().first() == "Save & Grow" }
        assertEquals(listOf("Save & Grow", "Puzzle Blocks", "Coin Ledger"), list.titles().take(3))
    }

    @Test
    fun theFilterSheetNarrowsTheListToTheChosenTagAndClearAllRestoresItOrKeepsItWhenNothingWasApplied() {
        app.signIn()
        val dashboard = dashboard()
        val list = homeList(dashboard)
        AppTestRule.awaitUntil { list.titles().size == 6 }

        // A chip picked but not applied, then Clear all: no filter changed, so the list stays.
        list.requireView().findViewById<View>(R.id.btnFilter)!!.performClick()
        var sheet = filterSheet(dashboard)
        chip(sheet, R.string.tag_survey).performClick()
        // Clear all with nothing applied closes the sheet without reloading: the loading view
        // stays hidden and the six rows stay.
        sheet.requireView().findViewById<View>(R.id.btnClearAll)!!.performClick()
        AppTestRule.awaitUntil { !sheet.isAdded }
        assertEquals(6, list.titles().size)
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.loading_view)!!.visibility)

        list.requireView().findViewById<View>(R.id.btnFilter)!!.performClick()
        sheet = filterSheet(dashboard)
        chip(sheet, R.string.tag_survey).performClick()
        // actionButton applies the picked chip. The list reloads showing only Quick Survey, and
        // the view model keeps the tag in selectedFilters.
        sheet.requireView().findViewById<View>(R.id.actionButton)!!.performClick()
        AppTestRule.awaitUntil { list.titles() == listOf("Quick Survey") }
        assertEquals(listOf("SURVEY"), list.viewModel.selectedFilters)

        list.requireView().findViewById<View>(R.id.btnFilter)!!.performClick()
        sheet = filterSheet(dashboard)
        // Once a filter has been applied, Clear all reloads the unfiltered list.
        sheet.requireView().findViewById<View>(R.id.btnClearAll)!!.performClick()
        AppTestRule.awaitUntil { list.titles().size == 6 }
    }

    @Test
    fun aFilterThatMatchesNothingOffersToResetIt() {
        val session = app.signIn()
        // Starting offer 103 takes it off Home, leaving five rows.
        startOffer(session, 103, 1031)
        val dashboard = dashboard()
        val list = homeList(dashboard)
        AppTestRule.awaitUntil { list.titles().size == 5 }

        list.requireView().findViewById<View>(R.id.btnFilter)!!.performClick()
        val sheet = filterSheet(dashboard)
        chip(sheet, R.string.tag_survey).performClick()
        sheet.requireView().findViewById<View>(R.id.actionButton)!!.performClick()
        // No remaining offer matches the SURVEY tag, so the error view shows the
        // offer_list_filter_204 text with a reset_filter action.
        AppTestRule.awaitUntil { list.requireView().findViewById<View>(R.id.error_view)!!.visibility == View.VISIBLE }
        assertTrue(errorTexts(list).contains(dashboard.getString(R.string.offer_list_filter_204)))
        assertEquals(dashboard.getString(R.string.reset_filter), (errorAction(list) as TextView).text.toString())

        // Reset sets selectedFilters to null, not an empty list, and reloads the five offers.
        errorAction(list).performClick()
        AppTestRule.awaitUntil { list.titles().size == 5 }
        assertEquals(null, list.viewModel.selectedFilters)
    }

    @Test
    fun pullToRefreshReloadsTheListFromItsFirstPage() {
        val session = app.signIn()
        val dashboard = dashboard()
        val list = homeList(dashboard)
        AppTestRule.awaitUntil { list.titles().size == 6 }

        // The offer is started after the list is shown, so only a reload can drop Puzzle Blocks
        // (offer 101) from Home.
        startOffer(session, 101, 1011)
        val swipe = list.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        // setRefreshing does not call the listener. The OnRefreshListener the fragment registered
        // is therefore read from the private mListener field and called the way a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The adapter's list is replaced once its diff is done; until then rows of the old list may show.
        AppTestRule.awaitUntil { list.recycler().adapter?.itemCount == 5 && list.titles().size == 5 }
        assertFalse(list.titles().contains("Puzzle Blocks"))
    }

    @Test
    fun aLostConnectionShowsTheErrorAndRetryLoadsTheList() {
        // Connections are dropped before the screen opens, so the list's first load fails.
        app.backend.dropConnections(true)
        app.signIn()
        val dashboard = dashboard()
        val list = homeList(dashboard)
        AppTestRule.awaitUntil { list.requireView().findViewById<View>(R.id.error_view)!!.visibility == View.VISIBLE }
        assertTrue(errorTexts(list).contains(dashboard.getString(R.string.network_error_title)))
        // A failed load shows the network_error title with a Retry action.
        assertEquals(dashboard.getString(R.string.retry), (errorAction(list) as TextView).text.toString())

        app.backend.dropConnections(false)
        // Retry reloads from the reachable backend, fills six rows and hides the error view.
        errorAction(list).performClick()
        AppTestRule.awaitUntil { list.titles().size == 6 }
        assertEquals(View.GONE, list.requireView().findViewById<View>(R.id.error_view)!!.visibility)
    }
}
