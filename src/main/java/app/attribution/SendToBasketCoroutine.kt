/*
 * Fetches the advertising id and install referrer, then reports the install for a basket id and
 * relays the outcome to the producer channel as a Boolean.
 */
package app.attribution

import app.core.AdvertisingIdFetch
import app.core.InstallReferrerDataFetch
import app.install.InstallTrackingRequest
import app.repository.trackInstall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

internal suspend fun ProducerScope<Boolean>.sendToBasketCoroutine(
    useCase: AttributionUseCase,
    timestamp: Long,
    basketId: String
) {
    var adsId = ""
    var refId = ""
    // A failure in either fetch is only logged, and the id that is left empty then leads to
    // sending false.
    try {
        adsId = withContext(Dispatchers.IO) {
            AdvertisingIdFetch().getUserGaId()
        }
        refId = withContext(Dispatchers.IO) {
            InstallReferrerDataFetch().getInstallReferrerData()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    if (refId.isEmpty() || adsId.isEmpty()) {
        trySend(false)
    } else {
        useCase.installTrackingRepository.trackInstall(
            trackingId = basketId,
            installData = InstallTrackingRequest(adsId, refId, timestamp)
        ).flowOn(
            useCase.installTrackingRepository.dispatcher
        ).collect(
            ResponseCollector(this)
        )
        // Keeps the producer open after collection, until the consumer closes or cancels the
        // channel.
        awaitClose()
    }
}
