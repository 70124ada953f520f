/*
 * Shows one category's news as swipeable ViewPager2 pages, driven by the view model's newsResponse
 * LiveData. onViewCreated wires the adapter, page transformer and pagination callback, reads the
 * category from the arguments and starts the first fetch, while bindListeners renders each
 * response state. Loading, success and error states behave differently depending on whether the
 * adapter already holds items: with items they only adjust the trailing loader item and the
 * pagination flags, and an empty adapter gets the full-screen loading or error view instead.
 * Pull-to-refresh and the error view's retry button both go through refreshNews, which empties the
 * list before refetching.
 */
package news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import app.core.DepthPageTransformer
import app.core.IncentUtils
import app.core.ScrollEndListener
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NewsCategories
import com.dalvovex.earn.money.model.NewsListModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentNewsListBinding
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import news.NewsListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.news.NewsListAdapter

class NewsListFragment : BaseFragment() {

    private lateinit var binding: FragmentNewsListBinding
    private lateinit var newsAdapter: NewsListAdapter
    private val viewModel: NewsListViewModel by viewModel()

    private lateinit var paginationListener: PaginationListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is checked in turn, and id always holds the last one looked up, so
        // the exception names the first missing view; for example, if loadingView is absent, id is
        // R.id.loadingView when the throw is reached.
        val view = layoutInflater.inflate(R.layout.fragment_news_list, container, false)
        // Look up the required child views and bind them
        var id = R.id.errorView
        val errorView = ViewBindings.findChildViewById<ErrorView>(view, id)
        if (errorView != null) {
            id = R.id.loadingView
            val loadingView = ViewBindings.findChildViewById<VerticalLoadingView>(view, id)
            if (loadingView != null) {
                id = R.id.swipeToRefreshLayout
                val swipeToRefreshLayout = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id)
                if (swipeToRefreshLayout != null) {
                    id = R.id.viewPagerNews
                    val viewPagerNews = ViewBindings.findChildViewById<ViewPager2>(view, id)
                    if (viewPagerNews != null) {
                        binding = FragmentNewsListBinding.bind(view)
                        return binding.root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val countNames = binding
        // Tapping a news item opens that item's url.
        newsAdapter = NewsListAdapter { IncentUtils.instance.openUrl(context, it.url) }
        val layoutManager = LinearLayoutManager(context)
        paginationListener = PaginationListener()

        with(countNames) {
            viewPagerNews.run {
                setPageTransformer(DepthPageTransformer())
                adapter = newsAdapter
                registerOnPageChangeCallback(paginationListener)
            }
            swipeToRefreshLayout.setOnRefreshListener { refreshNews() }
        }

        // The "NEWS_TYPE" key matches the one NewsTabsFragment sets, and with no arguments the
        // categories value is null.
        viewModel.categories = arguments?.getParcelable<NewsCategories>("NEWS_TYPE")
        viewModel.fetchNewsList()
    }


    override fun initViews() = Unit

    /**
     * Setting an empty success first makes the observer take its isEmpty branch, which clears the
     * adapter and hides the loader, so the refreshed fetch starts appending from index 0; it also
     * clears the isDragging flag that an empty response sets.
     */
    fun refreshNews() {
        paginationListener.isDragging = false
        viewModel.newsResponse.value = NetworkResponse.success(NewsListModel())
        viewModel.fetchNewsList(isRefresh = true)
    }


    /**
     * An inner class, so its callback can reach the fragment's viewModel; each callback requests
     * the next page without isRefresh, so the results are appended after the current items.
     */
    private inner class PaginationListener : ScrollEndListener(){
        override fun onEveryEighthPage() {
            viewModel.fetchNewsList()
        }
    }

    override fun bindListeners() {
        viewModel.newsResponse.observe(viewLifecycleOwner) { response ->
            when (response) {
                // Observing the loading state
                is NetworkResponse.Loading -> {
                    val countNames = binding

                    // A non-empty adapter means this is a follow-up page, so the list stays
                    // visible and only a placeholder item is appended; an empty adapter means a
                    // first load, which gets the full-screen loading view.
                    if(newsAdapter.itemCount>0){
                        // Append a loader item at the end of the list
                        if (!newsAdapter.isLoaderShown) {
                            newsAdapter.isLoaderShown = true
                            newsAdapter.newsItems.add(NewsListModel.NewsListModelItem())
                            newsAdapter.notifyItemInserted(newsAdapter.newsItems.lastIndex)
                        }
                        paginationListener.isSettling = true

                    }
                    else {
                        countNames.errorView.visibility = View.GONE
                        countNames.viewPagerNews.visibility = View.GONE
                        countNames.loadingView.visibility = View.VISIBLE
                        countNames.loadingView.setLoadingTitle(getString(R.string.fetching_news))
                    }
                }

                // Observing the Success State
                is NetworkResponse.Success -> {
                    val newsList = response.value as NewsListModel
                    val countNames = binding

                    // An empty list, such as the one refreshNews posts, resets the adapter to no
                    // items.
                    if (newsList.isEmpty()) {
                        newsAdapter.isLoaderShown = false
                        newsAdapter.newsItems.clear()
                        newsAdapter.notifyDataSetChanged()
                    }
                    else {
                        if(newsAdapter.itemCount>0){
                            newsAdapter.removeTrailingAd()
                            paginationListener.isSettling = false
                        }
                        countNames.viewPagerNews.visibility = View.VISIBLE
                        countNames.viewPagerNews.offscreenPageLimit = 2

                        countNames.loadingView.visibility = View.GONE
                        countNames.errorView.visibility = View.GONE
                        countNames.swipeToRefreshLayout.isRefreshing = false

                        // Append the new page of news after the current items
                        if (!newsList.isEmpty()) {
                            // With 10 items, lastIndex is 9, so start is 10, and adding 5 new
                            // items notifies positions 10 to 14; an empty adapter has lastIndex -1
                            // and starts at 0.
                            val start = if (newsAdapter.newsItems.lastIndex != -1) newsAdapter.newsItems.size else 0
                            newsAdapter.newsItems.addAll(newsList)
                            newsAdapter.notifyItemRangeInserted(start, newsList.size)
                        }
                    }
                }

                // Here the network call fails
                is NetworkResponse.NetworkError -> showState(
                    R.drawable.illustration_socket_unplugged,
                    getString(R.string.network_error_title),
                    response.error?.error?: getString(R.string.something_went_wrong),
                    getString(R.string.retry)
                )

                // or the response might be empty
                is NetworkResponse.EmptyResponseError ->  {
                    // Sets the isDragging flag on the pagination listener, which refreshNews
                    // clears again.
                    paginationListener.isDragging = true
                    // No action text is passed, so the default empty string goes to the error
                    // view's button.
                    showState(
                        R.drawable.ic_no_referrals,
                        getString(R.string.empty_response_title),
                        getString(R.string.empty_response_desc)
                    )
                }

                is NetworkResponse.AccessBlockedError -> {

                }

                is NetworkResponse.SessionExpiredError -> {

                }
            }
        }
    }

    private val retryListener = ErrorView.RetryListener {
        refreshNews()
    }

    /**
     * When items are already shown, the error does not replace them and only the trailing item and
     * the settling flag are reset; the error view with image, texts and retry button appears only
     * when the adapter is empty.
     */
    private fun showState(
        drawableResId: Int = 0,
        title: String = "",
        body: String = "",
        action: String = ""
    ) {
        val countNames = binding

        countNames.loadingView.visibility = View.GONE
        countNames.swipeToRefreshLayout.isRefreshing = false
        if (newsAdapter.itemCount > 0) {
            newsAdapter.removeTrailingAd()
            paginationListener.isSettling = false
        }
        else {
            countNames.errorView.visibility = View.VISIBLE
            countNames.errorView.setImage(drawableResId)
            // The animation is set to 0 so that only the static image given in drawableResId is
            // shown.
            countNames.errorView.setLottie(0)
            countNames.errorView.setErrorTitle(title)
            countNames.errorView.setErrorDesc(body)
            countNames.viewPagerNews.visibility = View.GONE

            countNames.errorView.setButton(action, retryListener)
        }
    }

    companion object {
        private const val DEFAULT_PAGE = 0
    }


}
