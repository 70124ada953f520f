/*
 * Retrofit call fetching one page of news for a category, both sent as query parameters.
 */
package app.api

import com.dalvovex.earn.money.model.NewsListModel
import retrofit2.http.GET
import retrofit2.http.Query

interface NewsApi {
    @GET("/v1/news")
    suspend fun getNews(@Query("category") category: String,@Query("page") currentPage:Int): NewsListModel
}
