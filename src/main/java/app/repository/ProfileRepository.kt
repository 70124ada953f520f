package app.repository

import app.api.UserStatsApi
import app.core.AppDispatchers
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

public class ProfileRepository(
    private val apiService: UserStatsApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {
    /**
     * Emits loading, then the profile result. Every new collection sends a fresh request.
     */
    fun getProfileInfo() = flow {
        emit(NetworkResponse.loading())
        val result = AppDispatchers.withDispatcher(dispatcher) { apiService.getProfile() }
        emit(result)
    }
}
