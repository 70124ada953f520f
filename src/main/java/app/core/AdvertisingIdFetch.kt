package app.core

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dalvovex.earn.money.app.BaseApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext

/**
 * Never throws for a missing id: every failure path completes with an empty string.
 */
class AdvertisingIdFetch {

    companion object {
        /** Starts the fetch on IO; await gives the id or "". */
        fun fetchAsync(): Deferred<String> =
            CoroutineScope(Dispatchers.IO).async { AdvertisingIdFetch().getUserGaId() }
    }

    /**
     * Reads the id from the Play services client, blocking on IO. A blank id or any exception
     * gives "".
     */
    suspend fun getUserGaId(): String = withContext(Dispatchers.IO) {
        val deferred = CompletableDeferred<String>()
        var advertiserId: String? = null
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.instance)
            advertiserId = adInfo.id
        } catch (e: Exception) {
        }

        if (!advertiserId.isNullOrBlank()) {
            deferred.completeWith(Result.success(advertiserId))
        } else {
            deferred.completeWith(Result.success(""))
        }
        deferred
    }.await()
}
