package app.analytics

import android.content.Context

/**
 * Holds the user id that session analytics are tagged with. The session-recording SDK is not part
 * of this build, so the id is only kept here for the session; null means logged out.
 */
class ClarityHelper(val context: Context) {

    var userId: String? = null
        private set

    fun setUserId(userId: String?) {
        this.userId = userId
    }
}
