package app.repository

import app.api.AttributionApi
import app.core.Repository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the attribution API and the dispatcher its calls run on.
 */
class BaseRepository(
    val apiService: AttributionApi,
    val dispatcher: CoroutineDispatcher
): Repository()
