package com.dalvovex.earn.money.ui.news.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.IncentUtils
import app.core.SecurePreferences
import app.core.UserData
import com.dalvovex.earn.money.two.R
import com.google.android.material.tabs.TabLayout
import network.ServiceClients
import network.auth.ApiHeaders
import network.auth.TokenAuthenticator
import news.ui.NewsListFragment
import news.ui.NewsTabsFragment
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {

    @get:Rule
    val app = AppTestRule()

    companion object {
        /**
         * Crashlytics ends the JVM (System.exit) on an uncaught exception when no default handler
         * is set; Firebase Sessions' background thread throws one under Robolectric (its service is
         * never bound). Print such exceptions as the JVM does, so the run goes on.
         */
        @JvmStatic
        @BeforeClass
        fun keepTheJvmOnUncaughtExceptions() {
            if (Thread.getDefaultUncaughtExceptionHandler() == null)
                Thread.setDefaultUncaughtExceptionHandler { t, e ->
                    System.err.println("Exception in thread \"${t.name}\"")
                    e.printStackTrace()
                }
        }
    }

    /**
     * The app's singleton objects (ApiHeaders, IncentUtils, UserData, the token refresh of
     * ServiceClients' shared clients) take their SecurePreferences from Koin once. Every test
     * starts its own Application and Koin, so before and after each test they are set to take it
     * again from the Koin running at their next use, as in a fresh app process.
     */
    @Before
    @After
    fun unbindAppSingletons() {
        val unset = Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null)
        val resolve: () -> Any = { GlobalContext.get().get<SecurePreferences>() }
        fun delegate(owner: Class<*>, holder: Any?, name: String): Any =
            owner.getDeclaredField("$name\$delegate").apply { isAccessible = true }.get(holder)
        val lazies = mutableListOf(
            delegate(ApiHeaders::class.java, null, "preferences"),
            delegate(IncentUtils::class.java, null, "prefs"),
            delegate(UserData::class.java, null, "preferences"),
        )
        ServiceClients.run { listOf(defaultRetrofit, authRetrofit, secureRetrofit, gameRetrofit, newsRetrofit) }.forEach {
            val refresh = (it.callFactory() as OkHttpClient).authenticator as? TokenAuthenticator ?: return@forEach
            lazies += delegate(TokenAuthenticator::class.java, refresh, "preferences")
        }
        lazies.forEach { lazy ->
            lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, resolve)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, unset)
        }
    }

    /** NewsActivity as an intent starts it, switched to the General tab; its feed's first page loaded. */
    private fun openGeneralNews(): Pair<NewsActivity, ViewPager2> {
        app.signIn()
        val activity = AppTestRule.launch(NewsActivity::class.java, Intent()).get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals("General", tabs.getTabAt(1)!!.text)
        tabs.getTabAt(1)!!.select()
        val host = activity.supportFragmentManager.fragments.first { it is NewsTabsFragment }
        var feed: ViewPager2? = null
        AppTestRule.awaitUntil {
            val page = host.childFragmentManager.findFragmentByTag("f1") as NewsListFragment?
            feed = page?.view?.findViewById(R.id.viewPagerNews)
            feed?.adapter?.itemCount == 10
        }
        return activity to feed!!
    }

    @Test
    fun tappingAnArticleOpensIt() {
        val (activity, feed) = openGeneralNews()
        val rows = feed.getChildAt(0) as RecyclerView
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
        feed.setCurrentItem(8, false)
        feed.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        feed.layout(0, 0, 480, 800)
        AppTestRule.awaitUntil { feed.adapter?.itemCount == 12 }
        // Page 3 is past the end: the feed keeps what it has.
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(12, feed.adapter?.itemCount)
    }
}
