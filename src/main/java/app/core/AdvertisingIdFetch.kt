package app.core

import androidx.ads.identifier.AdvertisingIdInfo
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.dalvovex.earn.money.app.BaseApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext

/**
 * Never throws for a missing id: every failure path completes with an empty string.
 */
class AdvertisingIdFetch {

    private class AdvertisingIdCallback(
        private val continuation: CompletableDeferred<String>
    ) : FutureCallback<AdvertisingIdInfo> {
        override fun onFailure(t: Throwable) {
            continuation.completeWith(Result.success(""))
        }

        override fun onSuccess(result: AdvertisingIdInfo?) {
            val id = result?.id
            continuation.completeWith(Result.success(id.orEmpty()))
        }
    }

    /**
     * Tries the Play services client first, blocking on IO. A blank id or any exception moves on
     * to the androidx provider.
     */
    suspend fun getUserGaId(): String = withContext(Dispatchers.IO) {
        val deferred = CompletableDeferred<String>()
        var advertiserId: String? = null
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.application)
            advertiserId = adInfo.id
        } catch (e: Exception) {
        }

        if (!advertiserId.isNullOrBlank()) {
            deferred.completeWith(Result.success(advertiserId))
        } else {
            // Fall back to the androidx advertising id provider.
            try {
                val future = androidx.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.application)
                // The callback completes the deferred later on an IO thread, and await suspends
                // until then.
                Futures.addCallback(
                    future,
                    AdvertisingIdCallback(deferred),
                    Dispatchers.IO.asExecutor()
                )
            } catch (e: Exception) {
                // If the androidx call throws before a future exists, finish with an empty id.
                deferred.completeWith(Result.success(""))
            }
        }
        deferred
    }.await()
}
