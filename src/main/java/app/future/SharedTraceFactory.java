/*
 * Trace helper that starts spans through Tracer with the last argument set to true. It updates
 * countdown and exception-tracking state under each object's own lock.
 */
package app.future;

import java.util.Set;
import java.util.WeakHashMap;

public final class SharedTraceFactory extends tracing.TraceHelper {
    @Override
    public int decrementRemaining(CountdownState countdownState) {
        // The decrement and the read happen in one synchronized block, so concurrent callers see
        // distinct values; two calls starting from 2 return 1 and 0.
        int i;
        synchronized (countdownState) {
            i = countdownState.remaining - 1;
            countdownState.remaining = i;
        }
        return i;
    }

    @Override
    public void ensureInitialized() {
        // Reading Tracer.threadStates makes the JVM initialize the Tracer class if it has not been
        // initialized yet.
        WeakHashMap<Thread, TraceState> map = Tracer.threadStates;
    }

    @Override
    public SpanScope startSpan(String str) {
        WeakHashMap<Thread, TraceState> map = Tracer.threadStates;
        return Tracer.beginSpan(str, SpanOptions.NONE, true);
    }

    @Override
    public void setSeenExceptions(ExceptionTrackingState exceptionTrackingState, Set set) {
        synchronized (exceptionTrackingState) {
            // Only the first set is stored; later calls leave the existing set in place.
            if (exceptionTrackingState.seenExceptions == null) {
                exceptionTrackingState.seenExceptions = set;
            }
        }
    }
}
