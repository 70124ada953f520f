/*
 * Holds the boot screen's dependencies and LiveData outputs. The logic lives in extension
 * functions in this package, which use the public constructor properties and write these fields
 * from viewModelScope coroutines.
 */
package app.boot

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.ClarityHelper
import app.attribution.AttributionUseCase
import app.attribution.NotificationUseCase
import app.core.SecurePreferences
import fraud.FraudDetector
import fraud.FraudType
import app.integrity.PlayIntegrityClient
import app.repository.AuthenticationRepository
import app.repository.PlayIntegrityRepository
import com.dalvovex.earn.money.model.BasketProfileInitResponse
import com.dalvovex.earn.money.model.GeoInfo
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.model.ReferralDeepLinkData

class BootViewModel(
    val fraudDetector: FraudDetector,
    val notificationUseCase: NotificationUseCase,
    val authenticationRepository: AuthenticationRepository,
    val attributionUseCase: AttributionUseCase,
    val clarityHelper: ClarityHelper,
    val myPreferences: SecurePreferences,
    val playIntegrityClient: PlayIntegrityClient,
    val playIntegrityRepository: PlayIntegrityRepository,
) : ViewModel() {

    val unitResult = MutableLiveData<NetworkResponse<Unit>>()

    val basketProfileInitResult = MutableLiveData<NetworkResponse<BasketProfileInitResponse>>()

    /**
     * Set by the dynamic-link and app-link checks; null means no complete referral was found.
     */
    val referralDeepLinkResult = MutableLiveData<ReferralDeepLinkData?>()

    val geoInfoResult = MutableLiveData<NetworkResponse<GeoInfo>>()

    /**
     * Receives the FraudType from initialize.
     */
    val initializeResult = MutableLiveData<FraudType>()

    val booleanResult = MutableLiveData<Boolean>()

    /**
     * Assigned by initialize only after fraud detection finishes, so reading it earlier throws.
     */
    lateinit var notificationPayload: NotificationPayload
}
