/*
 * Shows the user's referral progress as a paged list, with a full-screen loader or error view
 * while nothing is listed yet. onViewCreated builds the adapter, attaches the pagination scroll
 * listener and requests the first page, and bindListeners subscribes ResponseHandler to the view
 * model's referral state. Each state the handler receives decides which of the list, loader and
 * error views is visible. The scroll listener's isLoading and endReached flags are shared by that
 * handler, showError and pagination. binding and adapter are lateinit, so neither the handler nor
 * showError may run before onCreateView and onViewCreated have set them.
 */
package referandearn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ReferralProgressAdapter
import app.base.BaseFragment
import app.core.LoadMoreListener
import app.referral.ReferralViewModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralProgressModel
import com.dalvovex.earn.money.model.ReferralsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import com.dalvovex.earn.money.two.databinding.FragmentViewReferralsBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferralsFragment : BaseFragment() {

    private lateinit var binding: FragmentViewReferralsBinding
    private lateinit var adapter: ReferralProgressAdapter

    /**
     * Created when first read, in this fragment's own ViewModelStore.
     */
    private val viewModel: ReferralViewModel by viewModel()

    /**
     * Carries the pagination flags; its onLoadMore asks the view model for another page, while the
     * handler sets isLoading and endReached on each response.
     */
    private val scrollListener = PaginationListener()

    /**
     * The error view's button retries through the same fetchReferrals call that pagination uses.
     */
    private val retryListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            viewModel.fetchReferrals()
        }
    }

    override fun initViews() {}

    inner class PaginationListener : LoadMoreListener() {
        override fun onLoadMore() {
            viewModel.fetchReferrals()
        }
    }

    /**
     * The loader is hidden, the last adapter item is removed and isLoading is cleared on every
     * call, but the error view only replaces the list when the adapter ends up empty. The defaults
     * of 0 and empty strings let a caller pass only an image and a title.
     */
    fun showError(
        @DrawableRes image: Int = 0,
        errorTitle: String = "",
        errorDesc: String = "",
        buttonText: String = "") {
        binding.loadingView.isVisible = false
        adapter.removeLastItem()
        scrollListener.isLoading = false
        // For example, if a later page fails while 10 referrals are listed, the list stays visible
        // and no error view appears.
        if (adapter.itemCount <= 0) {
            binding.layoutReferrals.isVisible = false
            binding.errorViewNestedScrollView.isVisible = true

            /*
            Clear Lottie and set Image
            */
            binding.errorView.setLottie(0)
            binding.errorView.setImage(image)
            binding.errorView.setErrorTitle(errorTitle)
            binding.errorView.setErrorDesc(errorDesc)
            binding.errorView.setButton(buttonText, retryListener)
        }
    }

    inner class ResponseHandler : (NetworkResponse<ReferralsModel>) -> Unit {

        override fun invoke(response: NetworkResponse<ReferralsModel>) {
            when (response) {

                is NetworkResponse.Loading -> {
                    // An empty adapter means this is the first page, so the full-screen loader is
                    // shown in place of the list.
                    if (adapter.itemCount <= 0) {
                        binding.layoutReferrals.isVisible = false
                        binding.errorViewNestedScrollView.isVisible = false
                        binding.loadingView.isVisible = true
                        binding.loadingView.setLoadingTitle(getString(R.string.referral_loading_title))
                    }
                    // Append a loading footer below the items already shown
                    if (adapter.itemCount > 0 && !adapter.hasFooter) {
                        adapter.hasFooter = true
                        // The current list is copied so that the footer is added to a new list
                        // rather than to the one the adapter holds.
                        val currentList = adapter.currentList.toMutableList()
                        currentList.add(ReferralProgressModel.DEFAULT)
                        adapter.submitList(currentList)
                    }
                    // Setting isLoading here keeps the scroll listener from starting a second
                    // fetch while this one is pending.
                    scrollListener.isLoading = true
                }

                is NetworkResponse.Success -> {
                    // This response's list is only used to measure the page size, while the rows
                    // shown come from viewModel.progressItems.
                    val referrals = response.value.progress
                    scrollListener.isLoading = false
                    // The footer added during Loading is taken off before the full list is
                    // submitted.
                    adapter.removeLastItem()
                    adapter.submitList(viewModel.progressItems)
                    // A short page marks the end: 7 items sets endReached, while 10 leaves it
                    // false so that further scrolling fetches again.
                    scrollListener.endReached = referrals.size < 10
                    binding.layoutReferrals.isVisible = true
                    binding.loadingView.isVisible = false
                    binding.errorViewNestedScrollView.isVisible = false
                }

                is NetworkResponse.NetworkError -> {
                    // response.error?.error becomes the description when present, otherwise the
                    // generic string is used.
                    scrollListener.isLoading = false
                    adapter.removeLastItem()
                    showError(
                        R.drawable.illustration_socket_unplugged,
                        getString(R.string.network_error_title),
                        response.error?.error ?: getString(R.string.something_went_wrong),
                        getString(R.string.retry)
                    )
                }

                is NetworkResponse.EmptyResponseError -> {
                    scrollListener.isLoading = false
                    // An empty response stops pagination; the no-referrals view is shown only when
                    // no items were listed before.
                    scrollListener.endReached = true
                    adapter.removeLastItem()
                    showError(R.drawable.ic_no_referrals, getString(R.string.no_referrals_yet))
                }

                else -> {}
            }
        }
    }

    override fun bindListeners() {
        // The observer is bound to the view lifecycle, so responses are not delivered to a
        // destroyed view hierarchy.
        viewModel.referralsState.observe(
            viewLifecycleOwner,
            ResponseHandler()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up one by one, and missingId always holds the ID of the next lookup, so
        // a failed lookup throws an exception naming that resource.
        val root = layoutInflater.inflate(R.layout.fragment_view_referrals, null, false)
        var missingId = R.id.error_view
        val errorView = root.findViewById<ErrorView>(R.id.error_view)
        if (errorView != null) {
            missingId = R.id.errorViewNestedScrollView
            val errorViewNestedScrollView = root.findViewById<NestedScrollView>(R.id.errorViewNestedScrollView)
            if (errorViewNestedScrollView != null) {
                missingId = R.id.layout_referrals
                val layoutReferrals = root.findViewById<ConstraintLayout>(R.id.layout_referrals)
                if (layoutReferrals != null) {
                    missingId = R.id.loading_view
                    val loadingView = root.findViewById<VerticalLoadingView>(R.id.loading_view)
                    if (loadingView != null) {
                        missingId = R.id.recycler_view
                        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
                        if (recyclerView != null) {
                            missingId = R.id.your_referral_desc
                            val yourReferralDesc = root.findViewById<AppCompatTextView>(R.id.your_referral_desc)
                            if (yourReferralDesc != null) {
                                missingId = R.id.your_referral_text
                                if (root.findViewById<AppCompatTextView>(R.id.your_referral_text) != null) {
                                    // The binding is created only after all seven required views
                                    // are found, so later binding access cannot meet a missing
                                    // view.
                                    binding = FragmentViewReferralsBinding.bind(root)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the stored ID into a readable resource name for the exception
        // message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel

        arguments?.getString("REFERRAL_CODE")

        adapter = ReferralProgressAdapter()
        // The scroll listener is attached before the first fetch, so reaching the list's end can
        // trigger the next page.
        binding.recyclerView.addOnScrollListener(scrollListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // At this point the adapter is empty, so the resulting Loading state shows the full-screen
        // loader rather than a footer.
        viewModel.fetchReferrals()
    }
}
