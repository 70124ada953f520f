package app.analytics

import android.content.Context

/**
 * Holds the user id that session analytics are tagged with. The session-recording SDK it fed is
 * not part of this build.
 */
class ClarityHelper(private val context: Context) {
    private var currentUserId: String? = null

    fun setUserId(userId: String?) {
        currentUserId = userId
    }

    fun getUserId(): String? = currentUserId
}
