/*
 * Wraps the profile request in a cold flow that emits loading, then the SafeApiCall result.
 */
package app.repository

import app.api.UserStatsApi
import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

public class ProfileRepository(
    val apiService: UserStatsApi,
    val dispatcher: CoroutineDispatcher,
) : BaseRepository() {
    /**
     * Each collection repeats the request; nothing is cached between collectors.
     */
    fun getProfileInfo() = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) { apiService.getProfile() }
        emit(result)
    }
}
