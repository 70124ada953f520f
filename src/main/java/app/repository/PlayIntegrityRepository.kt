package app.repository

import app.api.IntegrityApi
import app.core.SafeApiCall
import com.dalvovex.earn.money.model.PlayIntegrityToken
import kotlinx.coroutines.CoroutineDispatcher

public class PlayIntegrityRepository(
        private val playIntegrityService: IntegrityApi,
        private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {
    /**
     * Returns Unit: the verifyIntegrity result is not passed back, so callers only see completion.
     */
    public suspend fun getVerdict(token: String) {
        SafeApiCall.safeApiCall(dispatcher) {
            playIntegrityService.verifyIntegrity(PlayIntegrityToken(token))
        }
    }
}
