package app.core

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls loadMoreItems when a scroll down reaches the last item, unless a page is loading or the
 * last page has arrived.
 */
open class PaginationScrollListener : RecyclerView.OnScrollListener() {
    var isLoading = false
    var isLastPage = false

    open fun loadMoreItems() {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0 || isLoading || isLastPage) return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }
}
