package app.attribution

import app.core.SecurePreferences
import app.repository.InstallTrackingRepository
import app.repository.ProfileIdLoader
import com.dalvovex.earn.money.model.BasketProfileInitResponse
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody

/**
 * Install attribution: creates the basket profile and reports the install to the backend.
 */
class AttributionUseCase(
    val installTrackingRepository: InstallTrackingRepository,
    private val securePreferences: SecurePreferences,
) {
    /**
     * Emits true once the install was reported, false when the ids could not be read or the
     * request failed.
     */
    fun sendToBasket(installStart: Long, profileId: String): Flow<Boolean> = callbackFlow {
        sendToBasketCoroutine(this@AttributionUseCase, installStart, profileId)
    }

    /**
     * Creates (or finds) the basket profile of this device; the device id goes as the session id.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getProfileId(): NetworkResponse<BasketProfileInitResponse> {
        val deviceId = securePreferences.getDeviceUuid()
        val info = MultipartBody.Part.createFormData("info", deviceId)
        return flow<NetworkResponse<Any>> { ProfileIdLoader(installTrackingRepository, info, deviceId).load(this) }
            .first() as NetworkResponse<BasketProfileInitResponse>
    }
}
