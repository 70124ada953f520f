/*
 * Sends a Play Integrity token to the backend for verification; success carries no payload, only
 * Unit.
 */
package app.repository

import app.api.IntegrityApi
import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.PlayIntegrityToken
import kotlinx.coroutines.CoroutineDispatcher

public class PlayIntegrityRepository(
        private val playIntegrityService: IntegrityApi,
        private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {
    public suspend fun getVerdict(token: String): NetworkResponse<Unit> =
        SafeApiCall.safeApiCall(dispatcher) {
            // The raw token string is wrapped in a PlayIntegrityToken request object before
            // sending, inside SafeApiCall on the injected dispatcher.
            playIntegrityService.verifyIntegrity(PlayIntegrityToken(token))
        }
}
