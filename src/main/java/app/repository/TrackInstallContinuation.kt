package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import core.FilterKey
import core.NetworkCaller
import kotlinx.coroutines.flow.flow
import app.install.InstallTrackingRequest

/**
 * Cold flow: nothing runs until collected, then it emits loading followed by the single API
 * result.
 */
fun InstallTrackingRepository.trackInstall(trackingId: String, installData: InstallTrackingRequest) = flow {
    emit(NetworkResponse.loading())
    emit(
        NetworkCaller.safeApiCall(dispatcher) {
            apiService.installAttribution(
                trackingId,
                FilterKey.key,
                installData
            )
        }
    )
}
