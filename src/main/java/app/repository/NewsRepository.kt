/*
 * Holds the news API service that the getNewsList flow calls.
 */
package app.repository

import app.api.NewsApi
import kotlinx.coroutines.CoroutineDispatcher

class NewsRepository(
    val apiService: NewsApi,
    coroutineDispatcher: CoroutineDispatcher
)
