/*
 * Shows one paged list of offers whose OfferListType comes from the fragment arguments, backed by
 * OffersListViewModel. The view model's offersResponse LiveData drives most screen states: Loading
 * shows the full-screen shimmer or appends a placeholder row, Success submits the view model's
 * loaded offers, and empty or network results go through showEmptyState and showErrorState.
 * Scrolling, swipe-to-refresh, retry, sort and filter all lead back to view model calls. The sort,
 * reset and refresh paths first clear the list through resetOfferList. Sort and filter choices are
 * also written to the shared OfferFilterState object, which the filter chip colours are read from.
 */
package app.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.core.LoadMoreListener
import app.core.OfferFilterState
import app.core.startActivity
import app.filter.FilterSelectionFragment
import app.offers.details.OfferIdExtraSetter
import app.offers2.OffersListViewModel
import app.offers3.SortOptions
import com.google.android.material.chip.Chip
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.model.offers.OfferModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentOfferListBinding
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import com.dalvovex.earn.money.view.loaders.ShimmerLoadingView
import com.dalvovex.earn.money.view.sort.SortView
import com.dalvovex.earn.money.view.wallet.ErrorView
import offers.OfferAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class OfferListFragment : BaseFragment() {
    /**
     * Assigned in onCreateView and read by every other method, so nothing may touch it before the
     * view is created.
     */
    private lateinit var binding: FragmentOfferListBinding
    /**
     * Created in onViewCreated; the observers in bindListeners read its item count to choose
     * between full-screen and in-list loading states.
     */
    private lateinit var allOffersAdapter: OfferAdapter
    /**
     * The view model is kept in this fragment's own store and built by Koin.
     */
    val viewModel: OffersListViewModel by viewModel()

    /**
     * Paging trigger added to the RecyclerView as a scroll listener; the offersResponse observer
     * sets its isLoading and endReached flags, and resetOfferList clears endReached.
     */
    private val loadMoreListener = object : LoadMoreListener() {
        override fun onLoadMore() {
            viewModel.getOffers()
        }
    }

    /**
     * Used as the button action of the network error state and simply requests the page again.
     */
    private val retryListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            viewModel.getOffers()
        }
    }

    /**
     * Hands the button press to the hosting activity when it implements ErrorView.Callback;
     * otherwise the press does nothing.
     */
    private val exploreListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            (activity as? ErrorView.Callback)?.onErrorAction()
        }
    }

    /**
     * Button action of the empty state shown for an active list with filters, which drops every
     * filter and reloads.
     */
    private val resetFilterListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            // Cleared before updateFilterChip runs, because the chip reads its filter count from
            // this shared state.
            OfferFilterState.selectedFilters = null
            resetOfferList()
            viewModel.updateFilters(null)
            updateFilterChip()
            binding.loadingView.visibility = View.VISIBLE
        }
    }

    /**
     * Kept as a field so the listener assigned in onViewCreated stays attached to the same
     * instance that showFilterDrawer opens.
     */
    private val sortFilterHandler = FilterSelectionFragment()

    /**
     * Empties the adapter so that the next Loading result takes the full-screen loader branch
     * instead of appending a placeholder row.
     */
    private fun resetOfferList() {
        binding.recyclerView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        val list = allOffersAdapter.currentList.toMutableList()
        list.clear()
        allOffersAdapter.submitList(list)
        binding.recyclerView.scrollToPosition(0)
        // Without this reset, a list that once hit its end would never page again after a refresh,
        // sort or filter change.
        loadMoreListener.endReached = false
    }

    /**
     * Defaults describe a blank error view: no image, empty texts and no button listener.
     */
    private fun showErrorState(
        @DrawableRes image: Int = 0,
        title: String = "",
        desc: String = "",
        buttonText: String = "",
        listener: ErrorView.RetryListener? = null,
        forceShowError: Boolean = true
    ) {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.loadingView.visibility = View.GONE
        // With forceShowError true and rows already on screen, only the spinner and loader are
        // hidden. For example, an empty response for page 3 after 40 offers leaves those 40 rows
        // without an error view.
        if (allOffersAdapter.itemCount > 0 && forceShowError) {
            return
        }
        binding.recyclerView.visibility = View.VISIBLE
        binding.errorView.visibility = View.VISIBLE
        // Clears any animation so that the static image set next is the one displayed.
        binding.errorView.lottie = 0
        binding.errorView.image = image
        binding.errorView.errorTitle = title
        binding.errorView.errorDesc = desc
        binding.errorView.setButton(buttonText, listener)
    }

    override fun bindListeners() {
        viewModel.offersResponse.observe(viewLifecycleOwner) {
            if (it is NetworkResponse.Loading) {
                // loading new page
                if (allOffersAdapter.itemCount <= 0) {
                    binding.loadingView.visibility = View.VISIBLE
                    binding.errorView.visibility = View.GONE
                    binding.recyclerView.visibility = View.GONE
                }
                // The pendingRemoval flag ensures only one OfferModel.default placeholder row is
                // appended, even if Loading is delivered several times before a result.
                if (allOffersAdapter.itemCount > 0 && !allOffersAdapter.pendingRemoval) {
                    allOffersAdapter.pendingRemoval = true
                    val list = allOffersAdapter.currentList.toMutableList()
                    list.add(OfferModel.default)
                    allOffersAdapter.submitList(list)
                }
                loadMoreListener.isLoading = true
            } else if (it is NetworkResponse.Success) {
                // data loaded successfully
                binding.swipeRefreshLayout.isRefreshing = false
                binding.loadingView.visibility = View.GONE
                binding.errorView.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                loadMoreListener.isLoading = false
                // The Success, empty and network-error branches all call removeLastOffer, matching
                // the placeholder appended by the Loading branch.
                allOffersAdapter.removeLastOffer()
                // The whole accumulated list is submitted each time, not just the new page.
                allOffersAdapter.submitList(viewModel.loadedOffers.toList())
            } else if (it is NetworkResponse.EmptyResponseError) {
                showEmptyState(true)
                loadMoreListener.isLoading = false
                // Marks the end of paging so the scroll listener stops requesting further pages.
                loadMoreListener.endReached = true
                allOffersAdapter.removeLastOffer()
            } else if (it is NetworkResponse.NetworkError) {
                // connection error
                showErrorState(
                    R.drawable.ic_no_internet,
                    getString(R.string.network_error_title),
                    it.error?.error ?: getString(R.string.something_went_wrong),
                    getString(R.string.retry),
                    retryListener
                )
                loadMoreListener.isLoading = false
                allOffersAdapter.removeLastOffer()
            } else if (it is NetworkResponse.AccessBlockedError) {

            } else if (it is NetworkResponse.SessionExpiredError) {

            }
        }

        // Passes false, so the empty state is drawn even when rows are already listed.
        viewModel.allOffersAvailable.observe(viewLifecycleOwner) {
            if (it) showEmptyState(false)
        }
    }

    /**
     * Picks the image, texts and button for an empty list by list type; any other type shows
     * nothing.
     */
    private fun showEmptyState(forceShowError: Boolean) {
        when (viewModel.listType) {
            OfferListType.ACTIVE -> {
                // Without filters, no button is offered. With filters, the button resets them
                // through resetFilterListener.
                if (viewModel.selectedFilters.isNullOrEmpty()) {
                    showErrorState(
                        R.drawable.ic_no_offers,
                        getString(R.string.no_offers_to_display),
                        getString(R.string.no_offers_to_display_description),
                        forceShowError = forceShowError
                    )
                } else {
                    showErrorState(
                        R.drawable.ic_no_offers,
                        getString(R.string.no_offers_to_display),
                        getString(R.string.offer_list_filter_204),
                        getString(R.string.reset_filter),
                        resetFilterListener,
                        forceShowError
                    )
                }
            }

            OfferListType.ONGOING -> showErrorState(
                R.drawable.ic_start_earning_rewards,
                getString(R.string.no_ongoing_offers_title),
                getString(R.string.no_ongoing_offers_desc),
                getString(R.string.explore_offers),
                exploreListener,
                forceShowError
            )

            OfferListType.COMPLETED -> showErrorState(
                R.drawable.ic_start_earning_rewards,
                getString(R.string.no_availed_offers_title),
                getString(R.string.no_availed_offers_desc),
                getString(R.string.explore_offers),
                exploreListener,
                forceShowError
            )

            OfferListType.EXPIRED -> showErrorState(
                R.drawable.ic_start_earning_rewards,
                getString(R.string.no_offers_to_display),
                getString(R.string.no_ongoing_offers_title),
                getString(R.string.explore_offers),
                exploreListener,
                forceShowError
            )

            else -> {}
        }
    }

    override fun initViews() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in a fixed order before binding.
        val view = layoutInflater.inflate(R.layout.fragment_offer_list, null, false)
        // id of the first required child that could not be found
        var missingId = R.id.btnFilter
        val btnFilter = ViewBindings.findChildViewById<Chip>(view, R.id.btnFilter)
        if (btnFilter != null) {
            missingId = R.id.error_view
            val errorView = ViewBindings.findChildViewById<ErrorView>(view, R.id.error_view)
            if (errorView != null) {
                missingId = R.id.loading_view
                val loadingView =
                    ViewBindings.findChildViewById<ShimmerLoadingView>(view, R.id.loading_view)
                if (loadingView != null) {
                    missingId = R.id.recycler_view
                    val recyclerView =
                        ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                    if (recyclerView != null) {
                        missingId = R.id.sortView
                        val sortView = ViewBindings.findChildViewById<SortView>(view, R.id.sortView)
                        if (sortView != null) {
                            missingId = R.id.swipeRefreshLayout
                            val swipeRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swipeRefreshLayout)
                            if (swipeRefreshLayout != null) {
                                binding = FragmentOfferListBinding.bind(view)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap opens the details screen for the tapped offer's id. It is skipped when the
        // fragment has no context.
        allOffersAdapter = OfferAdapter { model, position ->
            val offerId = model.offerId
            context?.let {
                it.startActivity(
                    OfferDetailsV2Activity::class.java,
                    OfferIdExtraSetter(offerId)
                )
            }
        }
        // The list is cleared before the view model refreshes, so the reloaded first page is not
        // drawn below stale rows.
        binding.swipeRefreshLayout.setOnRefreshListener {
            resetOfferList()
            viewModel.onSwipeRefresh()
        }
        binding.recyclerView.adapter = allOffersAdapter
        binding.recyclerView.addOnScrollListener(loadMoreListener)

        // Shared sort and filter state starts empty for each new view, so earlier choices are not
        // applied to this list.
        OfferFilterState.sortKey = null
        OfferFilterState.selectedFilters = null
        // Falls back to ACTIVE when the arguments or the parcelable are absent.
        viewModel.listType = arguments?.getParcelable("OFFER_LIST_TYPE") ?: OfferListType.ACTIVE
        viewModel.page = 1
        // The first fetch runs once listType is read from the arguments.
        if (viewModel.settings.isSignedIn()) {
            viewModel.page = 1
            viewModel.getOffers()
        }
        // Only the active list can be sorted or filtered; the other types hide both controls.
        if (viewModel.listType != OfferListType.ACTIVE) {
            binding.sortView.visibility = View.GONE
            binding.btnFilter.visibility = View.GONE
        } else {
            binding.sortView.setSortOptions(SortOptions.sortOptions)
            binding.sortView.setSortSelectionListener {
                // A null selection stores null key and label, and passes a null key to the view
                // model.
                OfferFilterState.sortKey = it?.key
                OfferFilterState.sortResId = it?.labelRes
                resetOfferList()
                viewModel.sortOffersBy(it?.key)
            }
            // A filter change passes the new filters to the view model, clears the list only if
            // they differ from the applied ones (only then is a page fetched), then recolours the chip.
            sortFilterHandler.filterChangeListener = {
                // Kept in the shared state, which the chip colours are read from.
                OfferFilterState.selectedFilters = it?.toList()
                val changed = viewModel.updateFilters(it?.mapTo(ArrayList()) { item -> item.id })
                if (changed) resetOfferList()
                updateFilterChip()
                if (changed) binding.loadingView.visibility = View.VISIBLE
            }
            binding.btnFilter.setOnClickListener {
                (activity as? FragmentActivity)?.let {
                    sortFilterHandler.showFilterDrawer(it)
                }
            }
            updateFilterChip()
        }
        // Set after listType is resolved from the arguments, so the adapter sees the same type as
        // the view model.
        allOffersAdapter.offerListType = viewModel.listType
    }

    private fun updateFilterChip() {
        binding.btnFilter.apply {
            // A null filter list counts as zero.
            val filterCount = OfferFilterState.selectedFilters?.size ?: 0
            val label = OfferFilterState.filterTitle
            // Zero filters give secondary-coloured text and icon on a background-coloured chip.
            // Any selected filter, for example two, inverts this to background-coloured text on a
            // secondary chip.
            if (filterCount <= 0) {
                setChipIconTint(ContextCompat.getColorStateList(context, R.color.colorSecondary))
                setTextColor(ContextCompat.getColorStateList(context, R.color.colorSecondary))
                setChipBackgroundColor(
                    ContextCompat.getColorStateList(context, R.color.colorBackground)
                )
            } else {
                setChipIconTint(ContextCompat.getColorStateList(context, R.color.colorBackground))
                setTextColor(ContextCompat.getColorStateList(context, R.color.colorBackground))
                setChipBackgroundColor(ContextCompat.getColorStateList(context, R.color.colorSecondary))
            }
        }
    }
}
