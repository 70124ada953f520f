/*
 * Checks the games grid that GamesActivity shows to a signed-in user. openGames launches the
 * screen and waits for the first page of ten tiles. layOut then gives the grid a real size, which
 * both tests need before they touch individual rows. One test taps the first tile and reads the
 * intent it fires. The other scrolls to the end to pull in the last two games, then triggers a
 * refresh and expects the list to drop back to the first page.
 */
package com.dalvovex.earn.money.ui.games.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvovex.earn.money.two.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class GamesActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** The Home "Games" option starts GamesActivity with a plain intent (Utility.launchActivity). */
    private fun openGames(): Pair<GamesActivity, RecyclerView> {
        app.signIn()
        val activity = AppTestRule.launch(GamesActivity::class.java, Intent()).get()
        val grid = activity.findViewById<RecyclerView>(R.id.recyclerViewGames)!!
        // First page of the stand-in's 12 games: 10.
        AppTestRule.awaitUntil { grid.adapter?.itemCount == 10 }
        return activity to grid
    }

    /** A window-sized pass, so the grid has rows below the fold to scroll to. */
    private fun layOut(grid: RecyclerView) {
        // Fixed EXACTLY specs of 480 by 800 give the grid a size, so it lays out its children and
        // findViewHolderForAdapterPosition can return a holder rather than null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 800)
    }

    @Test
    fun tappingAGameOpensItsUrl() {
        val (activity, grid) = openGames()
        layOut(grid)
        // Adapter position 0 is the first game of the first page, and its play link is the one
        // asserted below.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = AppTestRule.nextScreen(activity)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://games.backend.example/play/block-stack", opened.dataString)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndPullToRefreshStartsOver() {
        val (activity, grid) = openGames()
        layOut(grid)
        // 100,000 pixels is far past ten rows, so the grid hits its end and asks for the next
        // page: 10 loaded plus 2 more gives 12.
        grid.scrollBy(0, 100_000)
        AppTestRule.awaitUntil { grid.adapter?.itemCount == 12 }

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private field
        // and the test calls onRefresh itself instead of performing a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        refresh.isRefreshing = true
        listener.onRefresh()
        // Waiting for exactly 10, not 12, shows the list was replaced by page one rather than
        // appended to. The spinner must also be off, which proves the refresh finished.
        AppTestRule.awaitUntil { grid.adapter?.itemCount == 10 && !refresh.isRefreshing }
    }
}
