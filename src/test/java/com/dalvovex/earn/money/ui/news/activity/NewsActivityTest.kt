/*
 * Opens NewsActivity, moves to the General tab and waits for that tab's feed, a vertical
 * ViewPager2, to hold ten articles. One test taps the top article and checks the link it opens.
 * The other jumps deep into the feed to load the last two articles, then idles for two seconds to
 * show that nothing more arrives once the end is reached.
 */
package com.dalvovex.earn.money.ui.news.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalvovex.earn.money.two.R
import com.google.android.material.tabs.TabLayout
import news.ui.NewsListFragment
import news.ui.NewsTabsFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** NewsActivity as an intent starts it, switched to the General tab; its feed's first page loaded. */
    private fun openGeneralNews(): Pair<NewsActivity, ViewPager2> {
        app.signIn()
        val activity = AppTestRule.launch(NewsActivity::class.java, Intent()).get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        // Asserting the label first makes a change in tab order fail here instead of in a later
        // wait.
        assertEquals("General", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        val host = activity.supportFragmentManager.fragments.first { it is NewsTabsFragment }
        var feed: ViewPager2? = null
        AppTestRule.awaitUntil {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so
            // "f1" is the General page while ids equal positions.
            val page = host.childFragmentManager.findFragmentByTag("f1") as NewsListFragment?
            feed = page?.view?.findViewById(R.id.viewPagerNews)
            // The wait returns as soon as the page's own feed holds ten articles.
            feed?.adapter?.itemCount == 10
        }
        return activity to feed!!
    }

    @Test
    fun tappingAnArticleOpensIt() {
        val (activity, feed) = openGeneralNews()
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
        val rows = feed.getChildAt(0) as RecyclerView
        // Same fixed 480 by 800 pass as the games grid, so a holder exists at position 0.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 480, 800)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = AppTestRule.nextScreen(activity)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Newest first.
        assertEquals("https://news.backend.example/general/12", opened.dataString)
    }

    @Test
    fun reachingTheEighthArticleLoadsTheNextPage() {
        val (_, feed) = openGeneralNews()
        // Jumps without animation so the move is immediate; the layout pass below then binds the
        // page at index 8.
        feed.setCurrentItem(8, false)
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        feed.layout(0, 0, 480, 800)
        // 12 is the first page's 10 plus the 2 that remain.
        AppTestRule.awaitUntil { feed.adapter?.itemCount == 12 }
        // Page 3 is past the end: the feed keeps what it has.
        val end = System.currentTimeMillis() + 2_000
        // Idles the main looper every 20 ms for two seconds, giving any further page request time
        // to land before the count is checked.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(12, feed.adapter?.itemCount)
    }
}
