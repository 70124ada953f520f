package app.pelrotor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.SecurePreferences
import app.repository.BasketRepository
import app.repository.SyncPelrotorContinuation
import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import retrofit2.HttpException

/**
 * Sends the device inventory: the first sync creates the Pelrotor profile
 * (POST /v1/basket/profile/init, [generateUid]); later ones (refresh) go to
 * POST /v1/basket/telemetry/sync under that profile.
 */
class PelrotorViewModel(repository: BasketRepository) : ViewModel(), KoinComponent {

    val basketRepository = repository
    val securePreferences: SecurePreferences by inject()
    private val syncTelemetry by lazy { SyncPelrotorContinuation(get()) }

    val responseLiveData = MutableLiveData<NetworkResponse<*>>()
    val navigateLiveData = MutableLiveData<Boolean?>()

    /** The sync time stored once this sync succeeds. */
    val syncTime: Long = PelrotorHelper.getCurrentSyncTime()

    suspend fun getPelrotorRequestData(): MultipartBody.Part = PelrotorHelper.getRequestData()

    fun syncPelrotorData(refresh: Boolean) {
        viewModelScope.launch {
            responseLiveData.value = NetworkResponse.loading<Unit>()
            if (!refresh || securePreferences.getProfileIdGeneratedPelrotor().isBlank()) {
                generateUid()
                return@launch
            }
            val response: NetworkResponse<Unit> = try {
                syncTelemetry(getPelrotorRequestData())
                securePreferences.setPelrotorLastSyncedTime(syncTime)
                PelrotorHelper.saveInstalledApps()
                NetworkResponse.success(Unit)
            } catch (e: HttpException) {
                NetworkResponse.networkError(e.code(), ErrorResponse(e.message()))
            } catch (e: Exception) {
                NetworkResponse.networkError(error = ErrorResponse(e.message.orEmpty()))
            }
            responseLiveData.value = response
        }
    }
}
