package com.dalvovex.earn.money.ui.games.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.IncentUtils
import app.core.SecurePreferences
import app.core.UserData
import com.dalvovex.earn.money.two.R
import network.ServiceClients
import network.auth.ApiHeaders
import network.auth.TokenAuthenticator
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
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class GamesActivityTest {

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
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 480, 800)
    }

    @Test
    fun tappingAGameOpensItsUrl() {
        val (activity, grid) = openGames()
        layOut(grid)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = AppTestRule.nextScreen(activity)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://games.backend.example/play/block-stack", opened.dataString)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPageAndPullToRefreshStartsOver() {
        val (activity, grid) = openGames()
        layOut(grid)
        grid.scrollBy(0, 100_000)
        AppTestRule.awaitUntil { grid.adapter?.itemCount == 12 }

        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        refresh.isRefreshing = true
        listener.onRefresh()
        AppTestRule.awaitUntil { grid.adapter?.itemCount == 10 && !refresh.isRefreshing }
    }
}
