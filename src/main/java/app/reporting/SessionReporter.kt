/*
 * Declares how a reporter is started with session details, checked for activity and stopped.
 */
package app.reporting

interface SessionReporter {

    enum class ReporterType {
        CRASHLYTICS, PERFORMANCE, MATT_SAYS_HI
    }

    data class SessionDetails(
        val sessionId: String
    )

    fun startSession(details: SessionDetails)

    fun isActive(): Boolean

    fun stop()
}
