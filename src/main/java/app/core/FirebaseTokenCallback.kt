/*
 * Adapts a nullable token callback to a non-null one, logging each success first.
 */
package app.core

import android.util.Log

class FirebaseTokenCallback(
    private val callback: (String) -> Unit
) : (String?) -> Unit {
    override fun invoke(token: String?) {
        Log.d("Utility", "getFirebaseMessagingToken Success")
        // A null token throws NullPointerException here, before callback runs.
        callback(token!!)
    }
}
