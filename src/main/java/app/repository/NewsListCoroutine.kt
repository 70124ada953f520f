/*
 * Emits a loading state, then the guarded result for one page of news.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow

fun NewsRepository.getNewsList(category: String, page: Int) = flow {
    emit(NetworkResponse.loading())
    // Runs on Dispatchers.IO, since NewsRepository keeps no dispatcher property.
    val response = SafeApiCall.safeApiCall(Dispatchers.IO) {
        apiService.getNews(category, page)
    }
    emit(response)
}
