/*
 * Bridges a platform OutcomeReceiver callback to a suspended coroutine. The class is itself an
 * AtomicBoolean, used as a once-only flag. Whichever of result or error arrives first resumes the
 * continuation, and later callbacks are ignored, so it is never resumed twice.
 */
package app.bundle

import android.os.Build
import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@RequiresApi(Build.VERSION_CODES.S)
internal class ContinuationOutcomeReceiver<R, E : Throwable>(
    private val continuation: Continuation<R>,
) : AtomicBoolean(false), OutcomeReceiver<R, E> {

    override fun onError(error: E) {
        // compareAndSet flips false to true for exactly one caller even across threads; a second
        // resume would make Kotlin throw IllegalStateException.
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun onResult(result: R) {
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    override fun toString(): String {
        return "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
    }
}
