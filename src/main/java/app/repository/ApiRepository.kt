package app.repository

import app.api.BasketApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Both properties are public so the continuation classes can reach the service and dispatcher.
 */
class ApiRepository(val apiService: BasketApi, val dispatcher: CoroutineDispatcher): BaseRepository() {
}
