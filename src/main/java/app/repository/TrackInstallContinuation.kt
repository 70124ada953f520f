/*
 * Builds a cold flow that first emits a loading response and then the result of the install
 * attribution call, run through SafeApiCall on the repository's dispatcher.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import app.core.OfferFilterState
import app.core.SafeApiCall
import kotlinx.coroutines.flow.flow
import app.install.InstallTrackingRequest

fun InstallTrackingRepository.trackInstall(trackingId: String, installData: InstallTrackingRequest) = flow {
    emit(NetworkResponse.loading())
    emit(
        SafeApiCall.safeApiCall(dispatcher) {
            apiService.installAttribution(
                trackingId,
                OfferFilterState.pnValue,
                installData
            )
        }
    )
}
