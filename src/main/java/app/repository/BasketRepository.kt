package app.repository

import app.api.BasketApi
import app.core.AppDispatchers
import ej.u.c_2
import kotlinx.coroutines.CoroutineDispatcher

public class BasketRepository(
    private val apiService: app.api.BasketApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {

    /**
     * These return the API result directly on the injected dispatcher, without the loading state
     * the flow-based methods emit.
     */
    suspend fun generateProfileId(request: c_2) =
       AppDispatchers.withDispatcher(dispatcher) { apiService.initProfile(request) }

    suspend fun getBlackListedApps() = AppDispatchers.withDispatcher(dispatcher) { apiService.getGuardList() }

}
