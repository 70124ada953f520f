/*
 * Shows the games as a two-column grid that loads page by page from GamesViewModel. onCreateView
 * checks the required child views and binds them. onViewCreated builds the adapter and attaches
 * the scroll listener. bindListeners observes gamesLiveData and switches between the full-screen
 * loader, the footer spinner, the list and the error view, keeping scrollListener's isLoading and
 * isLastPage in step with each response. bindListeners touches gamesAdapter, so it must run after
 * onViewCreated has created it.
 */
package com.dalvovex.earn.money.ui.games.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.core.PaginationScrollListener
import app.core.openWebPage
import app.analytics.AnalyticsLogger
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalvovex.earn.money.model.GamesModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentGamesBinding
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import games.list.GamesAdapter
import app.games.GamesViewModel
import app.core.ViewFinder
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class GamesFragment : BaseFragment() {
    private val viewModel: GamesViewModel by viewModel()
    private lateinit var binding: FragmentGamesBinding
    /**
     * Assigned in onViewCreated and read by the success handler and showErrorState.
     */
    private lateinit var gamesAdapter: GamesAdapter

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun initViews() {
        // A pull-to-refresh reloads through refreshGames, which is the same path the error view's
        // retry button takes.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refreshGames()
        }
    }

    override fun bindListeners() {
        viewModel.gamesLiveData.observe(viewLifecycleOwner) { response ->
            when (response) {
                // refreshGames clears the value before it loads page 1 again.
                null -> Unit
                is NetworkResponse.Loading -> {
                    // Page 1 means a first or refreshed load, so the full-screen loader replaces
                    // the list and error view. Later pages keep the list on screen.
                    if (viewModel.currentPage == 1) {
                        binding.loadingView.visibility = View.VISIBLE
                        binding.loadingView.setLoadingTitle(getString(R.string.fetching_games))
                        binding.errorView.visibility = View.GONE
                        binding.recyclerViewGames.visibility = View.GONE
                    } else {
                        // For later pages the footer spinner shows only when the swipe indicator
                        // isn't already spinning, so the two don't appear together.
                        binding.loadingProgressBar.isVisible = binding.swipeRefreshLayout.isRefreshing.not()
                    }
                    // Marks a request in flight for the scroll listener until a result handler
                    // clears it.
                    scrollListener.isLoading = true
                }

                is NetworkResponse.Success<*> -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.visibility = View.GONE
                    binding.recyclerViewGames.visibility = View.VISIBLE
                    scrollListener.isLoading = false
                    // Hides the footer spinner shown for later pages.
                    loadGames()
                    // Reads the LiveData's current value rather than the callback's response. A
                    // null value falls back to an empty list.
                    gamesAdapter.submitList(
                        (viewModel.gamesLiveData.value as? NetworkResponse.Success<*>)?.value as List<GamesModel>?
                            ?: emptyList()
                    )
                    // Sets isLastPage from the size of that list. For example, 7 items set it to
                    // true, while exactly 10 leave it false.
                    scrollListener.isLastPage =
                        ((viewModel.gamesLiveData.value as? NetworkResponse.Success<*>)?.value as List<GamesModel>?
                            ?: emptyList()).size < 10
                }

                is NetworkResponse.EmptyResponseError -> {
                    // Fills the error view only if the adapter is empty. An empty later page
                    // therefore leaves the loaded games visible.
                    showErrorState(
                        getString(R.string.no_games),
                        getString(R.string.no_game_description)
                    )
                    scrollListener.isLoading = false
                    // An empty response ends pagination, so the scroll listener is told no pages
                    // remain.
                    scrollListener.isLastPage = true
                    loadGames()
                }
                is NetworkResponse.NetworkError -> {
                    showErrorState(
                        getString(R.string.network_error_title),
                        response.error?.error ?: getString(R.string.something_went_wrong),
                        getString(R.string.retry),
                        retryListener
                    )
                    // isLastPage is left unchanged here, unlike the empty-response case.
                    scrollListener.isLoading = false
                    loadGames()
                }

                is NetworkResponse.AccessBlockedError -> {

                }

                is NetworkResponse.SessionExpiredError -> {

                }
            }
        }
    }

    /**
     * Only hides the footer spinner, inside a coroutine launched in lifecycleScope.
     */
    private fun loadGames() {
        lifecycleScope.launch {
            binding.loadingProgressBar.isVisible = false
        }
    }

    /**
     * Given to the error view's button for network errors. It restarts through refreshGames, the
     * same as pull-to-refresh.
     */
    private val retryListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            viewModel.refreshGames()
        }
    }


    /**
     * Always stops the refresh indicator and hides the loader. It swaps the list for the error
     * view only when the adapter holds no items, so an error on a later page keeps the games
     * already shown. The defaults give an empty action and no listener, which the empty-response
     * case relies on.
     */
    private fun showErrorState(
        title: String = "",
        desc: String = "",
        action: String = "",
        listener: ErrorView.RetryListener? = null,
        @DrawableRes image: Int = R.drawable.illustration_404,
    ) {
        binding.swipeRefreshLayout.isRefreshing = false
        binding.loadingView.visibility = View.GONE
        if (gamesAdapter.itemCount <= 0) {
            binding.recyclerViewGames.visibility = View.GONE
            binding.errorView.visibility = View.VISIBLE
            binding.errorView.setLottie(0)
            binding.errorView.setImage(image)
            binding.errorView.setErrorTitle(title)
            binding.errorView.setErrorDesc(desc)
            binding.errorView.setButton(action, listener)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a parent, then looks up each required child in turn. missingId is moved
        // forward before each lookup, so a failure names the first absent view.
        val view = layoutInflater.inflate(R.layout.fragment_games, null, false)
        // Id reported when a required child view is missing
        var missingId = R.id.errorView
        val errorView = ViewFinder.findChildViewById(view, R.id.errorView) as ErrorView?
        if (errorView != null) {
            missingId = R.id.loadingProgressBar
            val loadingProgressBar =
                ViewFinder.findChildViewById(view, R.id.loadingProgressBar) as CircularProgressIndicator?
            if (loadingProgressBar != null) {
                missingId = R.id.loadingView
                val loadingView = ViewFinder.findChildViewById(view, R.id.loadingView) as VerticalLoadingView?
                if (loadingView != null) {
                    missingId = R.id.recyclerViewGames
                    val recyclerViewGames =
                        ViewFinder.findChildViewById(view, R.id.recyclerViewGames) as RecyclerView?
                    if (recyclerViewGames != null) {
                        missingId = R.id.swipeRefreshLayout
                        val swipeRefreshLayout =
                            ViewFinder.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                        if (swipeRefreshLayout != null) {
                            binding = FragmentGamesBinding.bind(view)
                            return binding.root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails. For example, if only swipeRefreshLayout is absent,
        // this names swipeRefreshLayout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each click logs an analytics event with the user id and game name, then opens the game
        // URL. The safe call skips opening it when the fragment has no context.
        gamesAdapter = GamesAdapter(
            onItemClicked = {
                val gameName = it.gameName
                val bundle = Bundle()
                bundle.putString("user_id", AnalyticsLogger.userId())
                bundle.putString("game_name", gameName)
                AnalyticsLogger.tracker.logEvent(bundle, "on_game_click")
                context?.openWebPage(it.gameUrl.toUri())
            }
        )
        // Two columns, scrolling vertically and not reversed.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        binding.recyclerViewGames.addOnScrollListener(scrollListener)
        binding.recyclerViewGames.adapter = gamesAdapter
        binding.recyclerViewGames.layoutManager = layoutManager

    }

    /**
     * A property created with the fragment, so the observer and onViewCreated share this one
     * instance. When it asks for more items, it calls viewModel.loadGames.
     */
    private val scrollListener = object : PaginationScrollListener() {
        override fun loadMoreItems() {
            viewModel.loadGames()
        }
    }

}
