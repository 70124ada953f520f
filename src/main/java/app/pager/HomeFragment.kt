/*
 * Builds the home screen: a toolbar with the wallet balance and user name, a paging strip of
 * what's-new cards, a list of extra earning options and an embedded list of active offers.
 * onViewCreated sets up the pager over the tabFragments set and swaps in the offers fragment. The
 * observers in bindListeners then fill the pager, toolbar and options from the view model's live
 * data. Once the pager holds more than one page, a handler runnable walks it back and forth
 * between its ends; onResume restarts it and onPause stops it. Option clicks log an analytics
 * event, then open the matching activity or offerwall.
 */
package app.pager

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.dalvovex.earn.money.model.AdditionalOptionsType
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.games.activity.GamesActivity
import com.dalvovex.earn.money.ui.roulette.activity.RouletteActivity
import com.dalvovex.earn.money.view.avatar.UserProfileAvatar
import com.dalvovex.earn.money.view.mafOfferwall.MafOfferwallActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import app.ui.adapter.FragmentListAdapter
import privonor.PrivonorManager
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import app.support.CalnoVex
import app.core.AppUtils
import app.core.Utility
import com.dalvovex.earn.money.two.databinding.FragmentHomeBinding
import app.offers.OfferListFragment
import app.options.AdditionalOptionsAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import home.viewmodel.HomeViewModel
import app.whatsnew.WhatsNewFragment

class HomeFragment : BaseFragment() {
    lateinit var binding: FragmentHomeBinding

    private val viewModel: HomeViewModel by viewModel()

    /**
     * Pages of the toolbar pager, in insertion order. The adapter is built over this same set, so
     * a page appears by adding it here and then notifying the adapter. Being a set, it cannot hold
     * the same fragment instance twice.
     */
    private val tabFragments = LinkedHashSet<Fragment>()
    private lateinit var homeToolbarAdapter: FragmentListAdapter
    /**
     * Index the next auto-scroll tick will show. It lives on the fragment, not the view, so
     * onViewCreated does not reset it.
     */
    var currentPage = INITIAL_POSITION
    /**
     * Every click with a model is logged under one shared event naming the item type before the
     * type-specific branch runs. Types with no branch are only logged.
     */
    private val additionalOptionsAdapter = AdditionalOptionsAdapter { model ->
        // The adapter passes only bound, non-null items.
        model ?: return@AdditionalOptionsAdapter
        val logger = AnalyticsLogger
        val eventName: String = model.itemType.name
        val itemBundle = Bundle()
        itemBundle.putString("item_name", eventName)
        val firebaseAnalytics = logger.analytics
        firebaseAnalytics.logEvent("additional_item_clicked", itemBundle)
        when (model.itemType) {
            AdditionalOptionsType.SpinWin -> context?.let {
                Utility.launchActivity(it, RouletteActivity::class.java)
            }

            AdditionalOptionsType.Games -> {
                val userId = logger.getUserId()
                val gamesBundle = Bundle()
                gamesBundle.putString("user_id", userId)
                firebaseAnalytics.logEvent("play_games_banner_onclick", gamesBundle)

                context?.let {
                    Utility.launchActivity(it, GamesActivity::class.java)
                }
                val preferences = viewModel.appPreferences
                // The flag is written under the preferences lock. apply updates the in-memory
                // value at once and writes to disk in the background.
                synchronized(preferences.lock) {
                    preferences.sharedPreferences.edit()
                        .putBoolean("IS_GAMES_OPTIONS_CLICKED", true)
                        .apply()
                }
            }

            AdditionalOptionsType.PrivonorOfferwall -> {
                val userId = logger.getUserId()
                val privonorBundle = Bundle()
                privonorBundle.putString("user_id", userId)
                firebaseAnalytics.logEvent("privonor_offerwall_onclick", privonorBundle)
                context?.let {
                    PrivonorManager.openOfferwall(it)
                }

                val preferences = viewModel.appPreferences
                // Reading and writing the count inside one lock stops two increments that both
                // take this lock from reading the same old value, e.g. both seeing 4 and storing
                // 5.
                synchronized(preferences.lock) {
                    val clickCount =
                        preferences.sharedPreferences.getInt("EXCLUSIVE_OFFERS_CLICK_COUNT", 0)
                    preferences.sharedPreferences.edit()
                        .putInt("EXCLUSIVE_OFFERS_CLICK_COUNT", clickCount + 1)
                        .apply()
                }
            }

            AdditionalOptionsType.CalnoVexOffers -> {
                // Unlike the branches above, requireContext throws if the fragment is not
                // attached. The offerwall is initialised with the user id before it is opened.
                CalnoVex.init2(
                    requireContext(), appPreferences.getUserId()
                )
                CalnoVex.openOfferwall(requireContext())
            }

            // startActivity likewise needs the fragment to be attached.
            AdditionalOptionsType.MAF_OFFERWALL -> {
                startActivity(
                    Intent(
                        context, MafOfferwallActivity::class.java
                    )
                )
            }

            else -> {
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Every auto-scroll runnable is posted here, so clearing it stops the scroll.
     */
    var handler = Handler()

    override fun initViews() {
        binding.toolbar.walletLayout.setOnClickListener {
            findNavController().navigate(R.id.fragment_search)
        }
        binding.toolbar.avatarView.setOnClickListener {
            findNavController().navigate(R.id.fragment_profile)
        }
    }

    override fun bindListeners() {
        // homeToolbarAdapter is lateinit and set in onViewCreated, so a non-empty what's-new
        // result delivered before that would throw. Only a Success passes the check below, and
        // each one appends new pages after those already there rather than replacing them.
        viewModel.whatsNewData.observe(this.viewLifecycleOwner) { state ->
            if (state !is NetworkResponse.Loading && state is NetworkResponse.Success) {
                if (state.value.isNotEmpty()) {
                    // The range given below starts after the existing tabs and its count is the
                    // number of tabs added. For example, 2 existing tabs plus 3 offers gives
                    // (2, 3).
                    val positionStart = tabFragments.size
                    for (offer in state.value) {

                        tabFragments.add(
                            WhatsNewFragment().apply {
                                arguments = bundleOf("HOME_TABS_DATA" to offer)
                            }
                        )
                    }

                    homeToolbarAdapter.notifyItemRangeInserted(
                        positionStart, tabFragments.size - positionStart
                    )
                    // Scrolling started by new data steps every second, while onResume restarts it
                    // with two seconds.
                    if (tabFragments.size > 1) {
                        startAutoScroll(1000L)
                    }

                }
            }
        }
        //Wallet
        with(viewModel) {
            // The balance text goes through formatDecimal and then spanAfterDot; each new total
            // replaces it.
            totalEarning.observe(this@HomeFragment.viewLifecycleOwner) {
                binding.toolbar.walletBalanceTextView.text =
                    AppUtils.spanAfterDot(Utility.formatDecimal(it))
            }

            // Only a true value paints the avatar background; false leaves whatever colour is
            // already set.
            isAccountOnHold.observe(this@HomeFragment.viewLifecycleOwner) { isAccountOnHold ->
                if (isAccountOnHold) {
                    binding.toolbar.avatarView.binding.avatarImage.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.toolbar.avatarView.context, R.color.colorAccountHold
                        )
                    )
                }
            }
            // Only a true value refreshes the name on the avatar and in the title.
            onUserProfile.observe(this@HomeFragment.viewLifecycleOwner) {
                if (it) {
                    binding.toolbar.avatarView.setName(appPreferences.getUserName())
                    binding.toolbar.titleTextView.text = appPreferences.getUserName()
                }
            }

            // The emitted value is not read. Each emission re-reads the login state from
            // preferences and shows either the user's name or the guest texts.
            loggedIn.observe(this@HomeFragment.viewLifecycleOwner) {
                if (appPreferences.isLoggedIn()) {
                    binding.toolbar.avatarView.setName(appPreferences.getUserName())
                    binding.toolbar.titleTextView.text = appPreferences.getUserName()
                } else {
                    binding.toolbar.avatarView.setName(getString(R.string.guest))
                    binding.toolbar.titleTextView.text = getString(R.string.welcome_guest)
                }
            }
        }

        // Each emission shows the options list, reattaches the same adapter and hands it the new
        // list.
        viewModel.additionalOptions.observe(this.viewLifecycleOwner) {
            binding.additionalOptions.isVisible = true
            binding.additionalOptions.adapter = additionalOptionsAdapter
            additionalOptionsAdapter.submitList(it)
        }
    }

    /**
     * Moves the home toolbar pager back and forth between its first and last page.
     *
     * @param delayMillis the delay between two page changes.
     */
    private fun startAutoScroll(delayMillis: Long) {
        val binding = binding
        // Clearing the handler and unregistering the callback first means repeated calls, such as
        // from the data observer and onResume, leave one runnable chain and one registration.
        handler.removeCallbacksAndMessages(null)
        binding.homeToolbar.unregisterOnPageChangeCallback(autoScrollCallback)
        // Starts false on every call, so a restart moves forward first unless currentPage is
        // already the last index.
        var isReversing = false
        val runnable = object : Runnable {
            override fun run() {
                val numItems =
                    binding.homeToolbar.adapter?.itemCount ?: 0

                // The page shown is the value before the update, so currentPage holds the next
                // target. With three pages and currentPage 0, the ticks show 0, 1, 2, 1, 0, 1,
                // turning at the last index and at zero.
                val position = currentPage
                if (currentPage == numItems - 1) {
                    isReversing = true
                } else if (currentPage == 0) {
                    isReversing = false
                }

                currentPage = if (isReversing) {
                    currentPage - 1
                } else {
                    currentPage + 1
                }

                binding.homeToolbar.setCurrentItem(
                    position, true
                )
                // Each tick reposts itself, so the chain runs until onPause or the next call
                // clears the handler.
                handler.postDelayed(
                    this, delayMillis
                )
            }
        }
        binding.homeToolbar.registerOnPageChangeCallback(autoScrollCallback)
        // The first tick runs on the next loop pass, not after the delay.
        handler.post(
            runnable
        )
    }

    /**
     * Created on first use and then reused, so the same instance is both registered and
     * unregistered.
     */
    private val autoScrollCallback by lazy { PageChangeCallback(this) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own inflater and no parent; the returned binding root is
        // this same view.
        val root = layoutInflater.inflate(R.layout.fragment_home, null, false)
        // Binds the required views, those of the included toolbar too; a missing one throws with
        // its id. The layout root must be a CoordinatorLayout.
        binding = FragmentHomeBinding.bind(root)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Stopping the ticks and dropping the callback here pairs with the restart in onResume.
        handler.removeCallbacksAndMessages(
            null
        )
        binding.homeToolbar.unregisterOnPageChangeCallback(
            autoScrollCallback
        )
    }

    override fun onResume() {
        super.onResume()
        // A single page leaves nothing to scroll, so scrolling restarts only with two or more
        // pages.
        if (homeToolbarAdapter.itemCount > 1) {
            startAutoScroll(
                2000L
            )
        }
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view, savedInstanceState
        )
        // A recreated view starts the pager with no pages, and the what's-new observer refills it.
        tabFragments.clear()

        binding.appBarLayout.isVisible = true
        // replace swaps out any fragment already in the container, so a recreated view holds one
        // offer list. commit runs the transaction asynchronously.
        childFragmentManager.beginTransaction().apply {
            replace(
                R.id.offersFragmentContainer, OfferListFragment().apply {
                    arguments = bundleOf("OFFER_LIST_TYPE" to OfferListType.ACTIVE)
                }, null
            )
        }.commit()

        homeToolbarAdapter = FragmentListAdapter(
            tabFragments, this
        )

        binding.homeToolbar.apply {
            // Keeps three pages on each side of the current one alive, counted from
            // INITIAL_POSITION.
            offscreenPageLimit = INITIAL_POSITION + 3
            adapter = homeToolbarAdapter

            val nextItemVisibleDimen =
                this@HomeFragment.resources.getDimension(R.dimen.viewPagerNextItemVisible)
            val pageMarginDimen =
                this@HomeFragment.resources.getDimension(R.dimen.viewPagerItemHorizontalMargin)
            // Both dimensions come back in pixels, and their sum is the offset given to the
            // transformer. For example, 20 px of visible next item plus an 8 px margin gives 28
            // px.
            val nextItemVisiblePx = nextItemVisibleDimen + pageMarginDimen

            val pageTransformer = PageOffsetTransformer(
                nextItemVisiblePx
            )

            setPageTransformer(
                pageTransformer
            )
        }
    }

    companion object {
        /**
         * The index auto-scroll starts from, and the base of the pager's offscreen page limit.
         */
        const val INITIAL_POSITION = 0
    }
}
