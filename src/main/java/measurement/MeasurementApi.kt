/*
 * Wraps the platform MeasurementManager behind suspend functions that turn its callback-style
 * calls into coroutine results. Each override suspends with suspendCancellableCoroutine and passes
 * the manager two things: an executor that runs each callback on the thread that delivers it, and
 * a receiver built by asOutcomeReceiver. The coroutine resumes when the manager reports back. The
 * manager is fetched once, at construction, from the given context.
 */
package measurement

import android.adservices.measurement.DeletionRequest
import android.adservices.measurement.MeasurementManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import outcome.asOutcomeReceiver

abstract class MeasurementApi {
    abstract suspend fun getMeasurementApiStatus(): Int

    abstract suspend fun registerSource(uri: Uri, inputEvent: InputEvent?)

    abstract suspend fun registerTrigger(trigger: Uri)

    /**
     * The suppressions silence lint checks on newer platform APIs. Callers must therefore
     * construct this class only on devices where MeasurementManager is available.
     */
    @SuppressLint("NewApi", "ClassVerificationFailure")
    class PlatformMeasurementApi(context: Context) : MeasurementApi() {

        private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        // Returns the status integer that the manager delivers. No cancellation handler is
        // registered, so cancelling the coroutine ends the wait but leaves the platform request
        // running.
        override suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine {  continuation ->
            manager.getMeasurementApiStatus({ task -> task.run() }, continuation.asOutcomeReceiver())
        }

        override suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
            suspendCancellableCoroutine<Any> { continuation ->
                manager.registerSource(uri, inputEvent, { task -> task.run() }, continuation.asOutcomeReceiver())
            }
        }

        override suspend fun registerTrigger(uri: Uri) {
            suspendCancellableCoroutine<Any> { continuation ->
                manager.registerTrigger(uri, { task -> task.run() }, continuation.asOutcomeReceiver())
            }
        }

        // The deletion calls are not supported here and always fail.
        suspend fun deleteRegistrations(request: RegistrationDeletionRequest): Unit = suspendCancellableCoroutine {
            DeletionRequest.Builder()
            throw NullPointerException()
        }

        suspend fun deleteSources(request: SourceDeletionRequest): Unit = suspendCancellableCoroutine {
            throw NullPointerException()
        }

        suspend fun deleteTriggers(request: TriggerDeletionRequest): Unit = suspendCancellableCoroutine {
            throw NullPointerException()
        }
    }
}
