package wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.SettingsViewModel
import app.repository.AuthenticationRepository
import app.repository.generateToken
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TokenModel

/**
 * Generates a fresh token pair (`POST v1/user/token/generate`) for the pages that need the user's
 * refresh token: the redeem page and `url_with_token` links.
 */
class BalanceViewModel(
    private val authRepository: AuthenticationRepository
) : SettingsViewModel() {

    private val tokenResponse = MutableLiveData<NetworkResponse<TokenModel>>()
    val tokenResult: LiveData<NetworkResponse<TokenModel>> get() = tokenResponse

    /**
     * Emits loading, then the token result, to tokenResult.
     */
    suspend fun fetchBalance() {
        authRepository.generateToken().collect {
            tokenResponse.value = it
        }
    }
}
