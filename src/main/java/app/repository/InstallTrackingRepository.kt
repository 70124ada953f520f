package app.repository

import app.api.AttributionApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the attribution API and the dispatcher its calls run on.
 */
class InstallTrackingRepository(
    val apiService: AttributionApi,
    val dispatcher: CoroutineDispatcher
): BaseRepository()
