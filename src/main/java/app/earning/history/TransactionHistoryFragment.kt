/*
 * Shows the user's transactions as a paged list in a RecyclerView, with data from a
 * WalletViewModel shared with the hosting activity. Each time the fragment resumes, or the view
 * model's needsRefresh turns true, the page number is set back to 1, the saved list is cleared and
 * the first page is requested. Scrolling near the end asks for the next page through a
 * LoadMoreListener. Results come back through an observed LiveData and drive which of three child
 * views is visible: the loader, the list or the error view. The binding is created in
 * onCreateView, so it must exist before onViewCreated or any observer uses it.
 */
package app.earning.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TransactionsAdapter
import app.base.BaseFragment
import app.core.LoadMoreListener
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.Transactions
import com.dalvovex.earn.money.model.TransactionsHistory
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.two.databinding.FragmentTransactionHistoryBinding
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import wallet.viewmodel.WalletViewModel

class TransactionHistoryFragment : BaseFragment() {

    /**
     * The view model belongs to the activity, so the page number and the saved transactions
     * outlive this fragment's view and are shared with other fragments of that activity.
     */
    private val viewModel: WalletViewModel by activityViewModel()
    private lateinit var adapter: TransactionsAdapter
    private lateinit var binding: FragmentTransactionHistoryBinding

    /**
     * The response observer below sets this listener's isLoading and endReached flags, which track
     * whether a request is running and whether the last page has arrived.
     */
    private val scrollListener = object : LoadMoreListener() {
        override fun onLoadMore() {
            viewModel.viewModelScope.launch { viewModel.getTransactionHistory() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is inflated with no parent and is not attached, so no layout params come from the
        // container.
        val view = layoutInflater.inflate(R.layout.fragment_transaction_history, null, false)
        // Remembers which child was looked up last, for the error message
        var id = R.id.error_view
        // The required children are checked in a fixed order: error_view, then loading_view, then
        // recycler_view. The nested checks stop at the first child that is missing.
        val errorView = ViewBindings.findChildViewById<ErrorView>(view, id)
        if (errorView != null) {
            id = R.id.loading_view
            val loadingView = ViewBindings.findChildViewById<VerticalLoadingView>(view, id)
            if (loadingView != null) {
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    binding = FragmentTransactionHistoryBinding.bind(view)
                    return binding.root
                }
            }
        }
        // id still holds the first missing child. For example, if loading_view is absent, the
        // exception names loading_view and recycler_view is never looked up.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onResume() {
        super.onResume()
        viewModel.apply {
            // Starting over from page 1 with an empty list makes each return to this screen reload
            // from the start instead of adding pages to old data.
            transactionHistoryPage = 1
            transactionHistory.clear()
            viewModelScope.launch { getTransactionHistory() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TransactionsAdapter()
        (binding.recyclerView as RecyclerView).apply {
            addOnScrollListener(scrollListener)
            layoutManager = LinearLayoutManager(this@TransactionHistoryFragment.context)
            adapter = this@TransactionHistoryFragment.adapter
        }
    }

    override fun initViews() {}

    override fun bindListeners() {
        viewModel.apply {
            transactionHistoryResponseView.observe(viewLifecycleOwner) { networkResponse ->
                when (networkResponse) {
                    is NetworkResponse.Loading -> {
                        // The full-screen loader is shown only while the list is still empty,
                        // which is the first page. When rows are already shown, a placeholder row
                        // is added at the bottom instead.
                        if (adapter.itemCount <= 0) {
                            (binding.errorView as ErrorView).visibility = View.GONE
                            (binding.loadingView as VerticalLoadingView).apply {
                                visibility = View.VISIBLE
                                setLottie(R.raw.loading)
                                setLoadingTitle(getString(R.string.transaction_history_loading_title))
                            }
                        }
                        // The flag stops a second Transactions.DEFAULT placeholder from being
                        // added if Loading arrives twice. A new list is built because ListAdapter
                        // ignores a submitted list that is the same instance it already holds.
                        if (adapter.itemCount > 0 && !adapter.isLoadingItemAdded) {
                            adapter.isLoadingItemAdded = true
                            adapter.submitList(adapter.currentList.toMutableList().also {
                                it.add(Transactions.DEFAULT)
                            })
                        }
                        scrollListener.isLoading = true
                    }
                    is NetworkResponse.Success -> {
                        val transactionHistory: TransactionsHistory = networkResponse.value
                        scrollListener.isLoading = false
                        // The placeholder row is removed first. The view model's full saved list
                        // then replaces the adapter contents, so pages are never added twice.
                        adapter.removeLoadingItem()
                        adapter.submitList(transactionHistoryView.toList())
                        // A page with fewer than 10 items counts as the last one. For example, 7
                        // items set endReached to true, while exactly 10 keep paging going.
                        scrollListener.endReached = transactionHistory.size < 10
                        (binding.recyclerView as RecyclerView).visibility = View.VISIBLE
                        (binding.loadingView as VerticalLoadingView).visibility = View.GONE
                        (binding.errorView as ErrorView).visibility = View.GONE
                    }
                    is NetworkResponse.EmptyResponseError -> {
                        // An empty response means there are no more pages, so loading stops for
                        // good.
                        scrollListener.apply {
                            isLoading = false
                            endReached = true
                        }
                        adapter.removeLoadingItem()
                        showEmptyState(
                            image = R.drawable.illustration_404,
                            title = getString(R.string.no_withdrawal_history),
                            description = getString(R.string.empty_response_desc)
                        )
                    }
                    is NetworkResponse.NetworkError -> {
                        // endReached is left unchanged here, so further scrolling can request the
                        // page again.
                        scrollListener.isLoading = false
                        adapter.removeLoadingItem()
                        showEmptyState(
                            image = R.drawable.illustration_socket_unplugged,
                            title = getString(R.string.network_error_title),
                            description = networkResponse.error?.error ?: getString(R.string.something_went_wrong)
                        )
                    }
                    else -> {}
                }
            }
            // This does the same reset as onResume, so a refresh asked for elsewhere reloads from
            // page 1.
            needsRefresh.observe(viewLifecycleOwner) {
                if (it) {
                    transactionHistoryPage = 1
                    transactionHistory.clear()
                    viewModelScope.launch { getTransactionHistory() }
                }
            }
        }
    }

    /**
     * The error view is shown only when no rows are listed. If rows are already loaded, the call
     * just hides the loader and clears the loading state, and the rows stay visible.
     */
    private fun showEmptyState(@DrawableRes image: Int, title: String, description: String) {
        (binding.loadingView as VerticalLoadingView).visibility = View.GONE
        adapter.apply {
            removeLoadingItem()
            scrollListener.isLoading = false
            if (currentList.isEmpty()) {
                (binding.recyclerView as RecyclerView).visibility = View.GONE
                (binding.errorView as ErrorView).apply {
                    visibility = View.VISIBLE
                    setLottie(0)
                    setImage(image)
                    setErrorTitle(title)
                    setErrorDesc(description)
                }
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
