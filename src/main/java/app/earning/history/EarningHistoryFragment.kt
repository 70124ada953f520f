/*
 * Shows the wallet's earning history page by page from the activity's WalletViewModel. Each resume
 * or needsRefresh signal resets the view model to page 1 and asks for it again, and scrolling to
 * the end asks for the next page. Responses arrive through earningHistoryResponseView, and each
 * success resubmits the view model's whole accumulated list rather than appending one page.
 * scrollListener.isLoading is the flag that keeps requests from overlapping: it is set before a
 * reload or on Loading and cleared on success or failure.
 */
package app.earning.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.EarningsAdapter
import app.base.BaseFragment
import app.core.LoadMoreListener
import com.dalvovex.earn.money.model.Earnings
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentEarningHistoryBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import wallet.viewmodel.WalletViewModel

/**
 * Paginated earning history (`GET /v2/wallet/{wid}/transactions`), the wallet's first tab. Works
 * like TransactionHistoryFragment on the activity's WalletViewModel.
 */
class EarningHistoryFragment : BaseFragment() {

    private val viewModel: WalletViewModel by activityViewModel()
    private lateinit var adapter: EarningsAdapter
    private lateinit var binding: FragmentEarningHistoryBinding

    /**
     * Its isLoading and endReached flags are set only by this fragment; requests it starts are
     * marked loading when their Loading response arrives.
     */
    private val scrollListener = object : LoadMoreListener() {
        override fun onLoadMore() {
            viewModel.getEarningHistory()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEarningHistoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the history from the first page.
        reload()
    }

    private fun reload() {
        // Resume and a refresh request come together: the first page already asked for is not
        // asked for (and appended) twice.
        if (scrollListener.isLoading) return
        scrollListener.isLoading = true
        viewModel.apply {
            earningHistoryPage = 1
            // Clears the rows the view model has accumulated before page 1 is asked for.
            earningHistory.clear()
            getEarningHistory()
        }
    }

    override fun initViews() {
        adapter = EarningsAdapter()
        binding.recyclerView.apply {
            addOnScrollListener(scrollListener)
            layoutManager = LinearLayoutManager(this@EarningHistoryFragment.context)
            adapter = this@EarningHistoryFragment.adapter
        }
    }

    override fun bindListeners() {
        viewModel.earningHistoryResponseView.observe(viewLifecycleOwner) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    // Full-screen loader for the first page, a progress row for later pages.
                    if (adapter.itemCount <= 0) {
                        binding.errorView.visibility = View.GONE
                        binding.loadingView.apply {
                            visibility = View.VISIBLE
                            setLottie(R.raw.loading)
                            setLoadingTitle(getString(R.string.wallet_info_loading_title))
                        }
                    } else if (!adapter.isLoadingItemAdded) {
                        // The flag is set before submitting, so getItemViewType treats the
                        // appended DEFAULT as the progress row.
                        adapter.isLoadingItemAdded = true
                        adapter.submitList(adapter.currentList.toMutableList().also { it.add(Earnings.DEFAULT) })
                    }
                    scrollListener.isLoading = true
                }
                is NetworkResponse.Success -> {
                    scrollListener.isLoading = false
                    // The next submit replaces this list, but clearing isLoadingItemAdded still
                    // matters: without it the last real row would be bound as the progress row.
                    adapter.removeLoadingItem()
                    adapter.submitList(viewModel.earningHistoryView.toList())
                    // A page shorter than 10 rows is the last one.
                    scrollListener.endReached = response.value.size < 10
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.visibility = View.GONE
                }
                is NetworkResponse.EmptyResponseError -> {
                    // An empty body ends paging, so a scroll after the last full page asks for
                    // nothing more.
                    scrollListener.endReached = true
                    showEmptyState(
                        R.drawable.illustration_404,
                        getString(R.string.empty_response_title),
                        getString(R.string.empty_response_desc)
                    )
                }
                is NetworkResponse.NetworkError -> showEmptyState(
                    R.drawable.illustration_socket_unplugged,
                    getString(R.string.network_error_title),
                    response.error?.error ?: getString(R.string.something_went_wrong)
                )
                else -> {}
            }
        }
        // needsRefresh goes through the same guarded reload as onResume.
        viewModel.needsRefresh.observe(viewLifecycleOwner) {
            if (it) reload()
        }
    }

    private fun showEmptyState(@DrawableRes image: Int, title: String, description: String) {
        binding.loadingView.visibility = View.GONE
        // Clearing isLoading lets a later scroll, resume or refresh ask again after a failure.
        scrollListener.isLoading = false
        adapter.removeLoadingItem()
        // Rows from earlier pages stay visible after a later failure.
        if (adapter.currentList.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.errorView.apply {
                visibility = View.VISIBLE
                setLottie(0)
                setImage(image)
                setErrorTitle(title)
                setErrorDesc(description)
            }
        }
    }
}
