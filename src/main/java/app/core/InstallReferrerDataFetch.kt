/*
 * Reads the install referrer string from Google Play's Install Referrer client and returns it from
 * a suspend call. getInstallReferrerData builds a client, starts a connection with a
 * ReferrerStateListener, and then waits on a CompletableDeferred that the listener completes from
 * the service callbacks. Once the deferred completes, whether with a value or an error, the client
 * connection is ended.
 */
package app.core

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dalvovex.earn.money.app.BaseApplication
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.withContext

class InstallReferrerDataFetch {

    companion object {
        /** Starts the read on IO; await gives the referrer or throws IllegalStateException. */
        fun fetchAsync(): Deferred<String> =
            CoroutineScope(Dispatchers.IO).async { InstallReferrerDataFetch().getInstallReferrerData() }
    }

    /**
     * Turns the client's callbacks into one outcome on the shared deferred. It succeeds only when
     * setup returns OK, the client is ready, and the referrer string is non-empty; every other
     * path fails with IllegalStateException.
     */
    private class ReferrerStateListener(
        private val client: InstallReferrerClient,
        private val continuation: CompletableDeferred<String>
    ) : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    if (client.isReady) {
                        // Catches any exception thrown while reading the referrer details, so a
                        // failing service call becomes the generic failure instead of escaping the
                        // callback.
                        runCatching {
                            val referrerString = client.installReferrer?.installReferrer
                            // An empty string is treated the same as a missing one, and this is
                            // the only failure that carries its own message.
                            if (referrerString.isNullOrEmpty()) {
                                continuation.completeWith(Result.failure(IllegalStateException("Install referrer data is null or empty")))
                            } else {
                                continuation.completeWith(Result.success(referrerString))
                            }
                        }.onFailure {
                            continuation.completeWith(Result.failure(IllegalStateException("Problem fetching install referrer data")))
                        }
                    } else {
                        continuation.completeWith(Result.failure(IllegalStateException("Problem fetching install referrer data")))
                    }
                }

                else -> {
                    continuation.completeWith(Result.failure(IllegalStateException("Problem fetching install referrer data")))
                }
            }
        }

        /**
         * A disconnect that arrives after a result is already set changes nothing, because the
         * deferred keeps only its first completion.
         */
        override fun onInstallReferrerServiceDisconnected() {
            continuation.completeWith(Result.failure(IllegalStateException("Problem fetching install referrer data")))
        }
    }

    suspend fun getInstallReferrerData(): String = withContext(Dispatchers.IO) {
        val deferred = CompletableDeferred<String>()
        val referrerClient =
            InstallReferrerClient.newBuilder(BaseApplication.instance).build()

        // The connection is closed once the result is delivered or the request is cancelled.
        deferred.invokeOnCompletion {
            referrerClient.endConnection()
        }

        // startConnection returns at once and the result arrives later through the listener, which
        // is why the block returns the deferred and it is awaited after withContext.
        referrerClient.startConnection(
            ReferrerStateListener(
                client = referrerClient,
                continuation = deferred
            )
        )
        deferred
    }.await()
}
