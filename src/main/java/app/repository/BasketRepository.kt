/*
 * Runs two basket API requests through SafeApiCall on the injected dispatcher and returns their
 * results directly.
 */
package app.repository

import app.api.BasketApi
import app.core.SafeApiCall
import okhttp3.MultipartBody
import kotlinx.coroutines.CoroutineDispatcher

public class BasketRepository(
    private val apiService: app.api.BasketApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {

    /**
     * No loading state is emitted here; callers suspend until the single wrapped result is ready.
     */
    suspend fun generateProfileId(request: MultipartBody.Part) =
       SafeApiCall.safeApiCall(dispatcher) { apiService.initProfile(request) }

    suspend fun getBlackListedApps() = SafeApiCall.safeApiCall(dispatcher) { apiService.getGuardList() }

}
