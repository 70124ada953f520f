package news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NewsCategories
import com.dalvovex.earn.money.model.NewsListModel
import kotlinx.coroutines.launch
import app.repository.NewsRepository
import app.repository.getNewsList

/**
 * ViewModel class responsible for managing the news list data.
 */
class NewsListViewModel(
    private val newsRepository: NewsRepository
) : SettingsViewModel() {

    var categories: NewsCategories? = null
    private var currentPage = 1

    val newsResponse: MutableLiveData<NetworkResponse<NewsListModel>> = MutableLiveData()

    val selectedNews: MutableLiveData<NewsListModel.NewsListModelItem> = MutableLiveData()

    val newsItem = NewsListModel.NewsListModelItem()

    /**
     * Fetches the list of news articles from the repository.
     *
     * @param category The category of news to fetch. Defaults to the selected category, or an empty string if none is selected.
     * @param page The page number to fetch. Defaults to the current page.
     */
    fun getNewsList(
        category: String = categories?.name?.lowercase() ?: "",
        page: Int = currentPage
    ) {
        viewModelScope.launch {
            newsRepository.getNewsList(category = category, page).collect {
                if (it is NetworkResponse.Success) currentPage = page + 1
                newsResponse.postValue(it)
            }
        }
    }

    /**
     * Fetches the next page of the selected category; a refresh starts again from page 1.
     */
    fun fetchNewsList(isRefresh: Boolean = false) {
        if (isRefresh) currentPage = 1
        getNewsList()
    }
}
