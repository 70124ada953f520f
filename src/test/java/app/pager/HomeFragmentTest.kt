/*
 * Checks the dashboard's Home page under Robolectric: the toolbar with the user's name and wallet
 * balance, the banner carousel from the backend, the option tiles and the embedded active-offers
 * list. The set and order of the tiles come from remote-config values. Each test signs in, writes
 * the remote-config defaults it needs, opens the dashboard with PelrotorActivity's extras and
 * waits for HomeFragment's view. Taps are checked through the next started intent of the expected
 * class. The defaults are emptied after every test so flags do not carry over.
 */
package app.pager

import ai.calnovex.sdk.views.CalnoVexOfferwallActivity
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.Constants
import app.core.Utility
import app.offers.OfferListFragment
import app.options.AdditionalOptionsAdapter
import app.support.CalnoVex
import app.whatsnew.WhatsNewFragment
import com.dalvovex.earn.money.model.AdditionalOptionsType
import com.dalvovex.earn.money.model.AdditionalOptionsType.CalnoVexOffers
import com.dalvovex.earn.money.model.AdditionalOptionsType.Games
import com.dalvovex.earn.money.model.AdditionalOptionsType.MAF_OFFERWALL
import com.dalvovex.earn.money.model.AdditionalOptionsType.PrivonorOfferwall
import com.dalvovex.earn.money.model.AdditionalOptionsType.SpinWin
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.WhatsNewDataModelItem
import home.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.games.activity.GamesActivity
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity
import com.dalvovex.earn.money.ui.roulette.activity.RouletteActivity
import com.dalvovex.earn.money.view.mafOfferwall.MafOfferwallActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.privonor.sdk.PrivonorActivity
import org.junit.After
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
class HomeFragmentTest {

    @get:Rule
    val app = AppTestRule()

    /** Every offerwall on, as Firebase's server would serve the values. */
    private val allOfferwallsOn = mapOf(
        "additional_options" to """{"items":[{"type":"Games","is_new":true},{"type":"SpinWin","is_new":false}]}""",
        "is_maf_offerwall_enabled" to true,
        "is_calnovex_enabled" to true,
        "is_geemee_enabled" to true,
        "privonor_sdk_hash" to "privonor-server-token"
    )

    /**
     * The values go in as remote-config defaults, which the getters return while nothing has been
     * fetched. Waiting on the returned Task makes them readable before Home reads its flags.
     */
    private fun remoteConfig(values: Map<String, Any>) {
        val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values)
        AppTestRule.awaitUntil { set.isComplete }
    }

    /**
     * Runs after each test so that one test's flags are not read by the next.
     */
    @After
    fun clearRemoteConfig() = remoteConfig(emptyMap())

    /** Opens the dashboard as PelrotorActivity does; its first tab is Home. */
    private fun openHome(): Pair<DashBoardActivity, HomeFragment> {
        // commit writes synchronously, so the flag is stored before the dashboard starts.
        app.preferences.sharedPreferences.edit().putBoolean("SHOULD_SHOW_TUTORIAL", false).commit()
        val intent = PelrotorActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        // Only the extras of PelrotorActivity's intent are copied; its component is dropped, so
        // the launch targets DashBoardActivity with those extras.
        val dashboard = AppTestRule.launch(DashBoardActivity::class.java, Intent().putExtras(intent)).get()
        var home: HomeFragment? = null
        AppTestRule.awaitUntil {
            home = dashboard.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
            home?.view != null
        }
        return dashboard to home!!
    }

    private fun HomeFragment.options(): RecyclerView = requireView().requireViewById(R.id.additionalOptions)

    /**
     * currentList is the list the ListAdapter is showing, so the types follow the on-screen tile
     * order.
     */
    private fun HomeFragment.optionTypes(): List<AdditionalOptionsType> =
        (options().adapter as AdditionalOptionsAdapter).currentList.map { it.itemType }

    private fun HomeFragment.click(type: AdditionalOptionsType) {
        val index = optionTypes().indexOf(type)
        // A tile's view holder exists only once the grid has bound that position. If the type is
        // missing, indexOf gives -1 and no holder is ever found.
        AppTestRule.awaitUntil { options().findViewHolderForAdapterPosition(index) != null }
        (options().findViewHolderForAdapterPosition(index) as AdditionalOptionsAdapter.AdditionalOptionsViewHolder)
            .binding.optionImageView.performClick()
    }

    /** GET v1/dailycheckin/claim as the app calls it, so the wallet holds the day-1 payout. */
    private fun claimCheckin(session: backend.BackendServer.Session) {
        app.call(session.authToken, "GET", "v1/dailycheckin/claim")
    }

    /** The next started screen other than the package/fraud checks' ones. */
    private fun awaitStarted(activity: Activity, type: Class<*>): Intent =
        AppTestRule.nextScreen(activity) { it.component?.className == type.name }

    // Toolbar name and balance, banner pages from the backend, option grid, embedded active offers.
    @Test
    fun homeShowsToolbarBannersOptionsAndActiveOffers() {
        val session = app.signIn()
        // The claim runs before Home opens, so the toolbar's balance is above zero when checked.
        claimCheckin(session)
        remoteConfig(allOfferwallsOn)
        val (dashboard, home) = openHome()
        val view = home.requireView()
        // The carousel gets its pages after the banner call returns. Each page is a
        // WhatsNewFragment whose HOME_TABS_DATA argument carries its banner.
        AppTestRule.awaitUntil { view.requireViewById<ViewPager2>(R.id.homeToolbar).adapter!!.itemCount > 0 }
        val banners = home.childFragmentManager.fragments.filterIsInstance<WhatsNewFragment>()
            .mapNotNull { it.arguments?.getParcelable<WhatsNewDataModelItem>("HOME_TABS_DATA")?.bannerId }
        assertTrue(banners.contains("bn_welcome"))
        val toolbar = view.requireViewById<View>(R.id.toolbar)
        assertEquals("Asha Verma", toolbar.requireViewById<TextView>(R.id.titleTextView).text.toString())
        val balance = Utility.formatDecimal(app.backend.balanceOf(session.userId))
        assertTrue(app.backend.balanceOf(session.userId) > 0)
        // The balance is waited on because it loads after the view. It must match the backend's
        // balance formatted by Utility.formatDecimal.
        AppTestRule.awaitUntil { toolbar.requireViewById<TextView>(R.id.walletBalanceTextView).text.toString() == balance }

        // Configured entries first, in their order; the rest follow in enum order. GeeMee's SDK is never
        // initialised by the app, so its tile stays hidden whatever its flag says.
        assertEquals(View.VISIBLE, home.options().visibility)
        // Games and SpinWin come first, in their additional_options order; the enabled offerwall
        // tiles follow.
        assertEquals(listOf(Games, SpinWin, PrivonorOfferwall, CalnoVexOffers, MAF_OFFERWALL), home.optionTypes())
        AppTestRule.awaitUntil { home.childFragmentManager.findFragmentById(R.id.offersFragmentContainer) is OfferListFragment }

        // The carousel scrolls by itself; the toolbar's wallet and avatar open their screens.
        val carousel = view.requireViewById<ViewPager2>(R.id.homeToolbar)
        assertTrue(carousel.adapter!!.itemCount > 1)
        // Advancing the main looper by three seconds lets the carousel's automatic scrolling move
        // it past page 0.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(carousel.currentItem > 0)
        toolbar.requireViewById<View>(R.id.walletLayout).performClick()
        awaitStarted(dashboard, WalletActivity::class.java)
        toolbar.requireViewById<View>(R.id.avatarView).performClick()
        awaitStarted(dashboard, ProfileActivity::class.java)
    }

    // The banner call fails -> no banner pages; the options still show.
    @Test
    fun bannerFailureLeavesTheCarouselEmpty() {
        app.signIn()
        // Connections drop after sign-in, so the calls made once Home opens fail, the banner call
        // among them; the tiles still show.
        app.backend.dropConnections(true)
        val (_, home) = openHome()
        AppTestRule.awaitUntil { home.optionTypes().isNotEmpty() }
        val viewModel = home.getViewModel<HomeViewModel>()
        // whatsNewData holds the banner result; a NetworkError leaves the carousel with zero
        // pages.
        AppTestRule.awaitUntil { viewModel.whatsNewData.value is NetworkResponse.NetworkError }
        assertEquals(0, home.requireView().requireViewById<ViewPager2>(R.id.homeToolbar).adapter!!.itemCount)
        app.backend.dropConnections(false)
    }

    // Spin & win, games, MAF and Privonor open the screens the code names.
    @Test
    fun optionsOpenTheirScreens() {
        val session = app.signIn()
        remoteConfig(allOfferwallsOn)
        val (dashboard, home) = openHome()
        // Five tiles: the two from additional_options plus the three enabled offerwalls.
        AppTestRule.awaitUntil { home.optionTypes().size == 5 }

        home.click(SpinWin)
        awaitStarted(dashboard, RouletteActivity::class.java)
        home.click(Games)
        awaitStarted(dashboard, GamesActivity::class.java)
        // Tapping Games also stores IS_GAMES_OPTIONS_CLICKED as true in shared preferences.
        AppTestRule.awaitUntil { app.preferences.sharedPreferences.getBoolean("IS_GAMES_OPTIONS_CLICKED", false) }
        home.click(MAF_OFFERWALL)
        awaitStarted(dashboard, MafOfferwallActivity::class.java)
        home.click(PrivonorOfferwall)
        val privonor = awaitStarted(dashboard, PrivonorActivity::class.java)
        // PrivonorActivity receives the user id and, as its token, the privonor_sdk_hash value.
        assertEquals(session.userId, privonor.getStringExtra(PrivonorActivity.EXTRA_USER_ID))
        assertEquals("privonor-server-token", privonor.getStringExtra(PrivonorActivity.EXTRA_TOKEN))
        AppTestRule.awaitUntil { app.preferences.sharedPreferences.getInt("EXCLUSIVE_OFFERS_CLICK_COUNT", 0) == 1 }
    }

    // CalnoVex is initialised for the user, takes its settings from the backend stand-in (the
    // backend.url setting) and opens its offerwall page there.
    @Test
    fun calnoVexLoadsItsSettingsFromTheBackendAndOpensItsOfferwall() {
        val session = app.signIn()
        remoteConfig(allOfferwallsOn)
        val (dashboard, home) = openHome()
        AppTestRule.awaitUntil { home.optionTypes().contains(CalnoVexOffers) }
        home.click(CalnoVexOffers)
        val offerwall = awaitStarted(dashboard, CalnoVexOfferwallActivity::class.java)
        // The offerwall page arrives as the bundle-key-url extra. It sits under
        // Constants.backendUrl and carries the user id as uid.
        val page = android.net.Uri.parse(offerwall.getStringExtra("bundle-key-url"))
        assertTrue(page.toString().startsWith(Constants.backendUrl + "calnovex/offerwall"))
        assertEquals(session.userId, page.getQueryParameter("uid"))
        val navigation = intArrayOf(Color.parseColor("#1E88E5"), Color.parseColor("#0D47A1"))
        // colorValues and sizeDefaults are set only after the settings reply comes back, so they
        // are waited on.
        AppTestRule.awaitUntil { CalnoVex.colorValues.contentEquals(navigation) }
        assertEquals(Color.parseColor("#FFB300"), CalnoVex.sizeDefaults.single())
    }

    // The settings call fails -> only logged; the offerwall still opens for the user.
    @Test
    fun calnoVexOpensItsOfferwallWhenItsSettingsCallFails() {
        val session = app.signIn()
        remoteConfig(allOfferwallsOn)
        val (dashboard, home) = openHome()
        AppTestRule.awaitUntil { home.optionTypes().contains(CalnoVexOffers) }
        // Connections drop after the tile is shown, so the settings call made on the tap fails.
        app.backend.dropConnections(true)
        home.click(CalnoVexOffers)
        val offerwall = awaitStarted(dashboard, CalnoVexOfferwallActivity::class.java)
        // The offerwall still opens for the user, with the uid in its page address.
        assertEquals(session.userId, android.net.Uri.parse(offerwall.getStringExtra("bundle-key-url")).getQueryParameter("uid"))
        AppTestRule.awaitUntil { true }
        app.backend.dropConnections(false)
    }

    // The test account sees no offerwall, whatever the flags say.
    @Test
    fun testAccountSeesNoOfferwalls() {
        app.signIn(phone = "5550100000")
        remoteConfig(allOfferwallsOn)
        val (_, home) = openHome()
        AppTestRule.awaitUntil { home.optionTypes().isNotEmpty() }
        // Only the two additional_options tiles remain even though every offerwall flag is on.
        assertEquals(listOf(Games, SpinWin), home.optionTypes())
    }

    // Flags' branches: flags off, a country filter that excludes the user, and an unreadable option list.
    @Test
    fun offerwallsFollowTheirFlagsAndCountryFilters() {
        app.signIn()
        // IN is the country the calnovex_filter and privonor_filter values are checked against.
        app.preferences.setCountryCode("IN")
        // Each offerwall is hidden here. MAF's flag is off, CalnoVex's filter excludes IN, and
        // Privonor's filter includes only US. additional_options is not JSON.
        remoteConfig(
            mapOf(
                "additional_options" to "not json",
                "is_maf_offerwall_enabled" to false,
                "is_calnovex_enabled" to true,
                "calnovex_filter" to """{"country":{"exclude":["IN"]}}""",
                "privonor_sdk_hash" to "privonor-server-token",
                "privonor_filter" to """{"country":{"include":["US"]}}"""
            )
        )
        val (_, home) = openHome()
        AppTestRule.awaitUntil { home.optionTypes().isNotEmpty() }
        // With no readable additional_options order, the two remaining tiles come in enum order,
        // so SpinWin comes before Games.
        assertEquals(listOf(SpinWin, Games), home.optionTypes())
    }
}
