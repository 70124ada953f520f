/*
 * Wraps the banner request in a flow that reports loading, then the SafeApiCall outcome.
 */
package app.repository

import app.api.BannerApi
import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

public class BannerRepository(
    private val bannerService: BannerApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepository(){
    /**
     * The flow is cold, so every collector triggers a new request.
     */
    fun getBanners() = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) { bannerService.getBanners() }
        emit(result)
    }
}
