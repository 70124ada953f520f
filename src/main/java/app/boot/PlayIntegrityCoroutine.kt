/*
 * Runs the Play Integrity flow in order: prepare the token provider, then request a token, posting
 * a network error to unitResult if either step fails. A successful token is passed as the nonce to
 * getVerdict in a new viewModelScope coroutine, so this function returns before the verdict is
 * posted.
 */
package app.boot

import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import app.integrity.PlayIntegrityClient.PrepareResult
import app.integrity.PlayIntegrityClient.RequestResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal suspend fun BootViewModel.checkPlayIntegrityVerdict() {
    val result = playIntegrityClient.prepareIntegrityTokenProvider().first()
    when (result) {
        is PrepareResult.Failed -> {
            unitResult.postValue(NetworkResponse.networkError(error = ErrorResponse(result.exceptionMsg)))
            // A failed prepare ends the flow, and no token is requested.
            return
        }

        PrepareResult.PrepareIdle -> Unit
    }

    val tokenResult = playIntegrityClient.requestIntegrityToken().first()
    when (tokenResult) {
        is RequestResult.Failed -> {
            unitResult.postValue(NetworkResponse.networkError(error = ErrorResponse(tokenResult.exceptionMsg)))
        }
        is RequestResult.Success -> {
            val nonce = tokenResult.token
            viewModelScope.launch {
                getVerdict(nonce)
            }
        }
    }
}
