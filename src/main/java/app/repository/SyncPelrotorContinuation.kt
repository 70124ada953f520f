package app.repository

import okhttp3.MultipartBody

class SyncPelrotorContinuation(private val repository: ApiRepository) {
    /**
     * Not wrapped in ApiCallHandler, so any failure from syncTelemetry reaches the caller.
     */
    suspend operator fun invoke(syncRequest: MultipartBody.Part) {
        repository.apiService.syncTelemetry(syncRequest)
    }
}
