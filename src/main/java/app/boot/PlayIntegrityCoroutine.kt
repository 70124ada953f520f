package app.boot

import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import app.integrity.PlayIntegrityClient.PrepareResult.PrepareFailed
import app.integrity.PlayIntegrityClient.PrepareResult.PrepareSuccess
import app.integrity.PlayIntegrityClient.TokenResult.RequestFailed
import app.integrity.PlayIntegrityClient.TokenResult.RequestSuccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun BootViewModel.checkPlayIntegrityVerdict() {
    val result = playIntegrityClient.prepareTokenProvider().first()
    // Any result other than PrepareFailed or PrepareSuccess ends here without posting to
    // unitResult.
    when (result) {
        is PrepareFailed -> {
            unitResult.postValue(NetworkResponse.networkError(error = ErrorResponse(result.message)))
            return
        }

        PrepareSuccess -> Unit

        else -> return
    }

    // Requested only after a successful prepare.
    val tokenResult = playIntegrityClient.requestTokenProvider().first()
    when (tokenResult) {
        is RequestFailed -> {
            unitResult.postValue(NetworkResponse.networkError(error = ErrorResponse(tokenResult.message)))
        }
        is RequestSuccess -> {
            val nonce = tokenResult.token
            // Runs as a separate coroutine in viewModelScope, so this function returns before the
            // verdict is posted.
            viewModelScope.launch {
                getVerdict(nonce)
            }
        }
    }
}
