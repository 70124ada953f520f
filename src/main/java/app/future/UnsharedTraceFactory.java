/*
 * Trace helper that starts spans through Tracer with the last argument set to false, and needs no
 * initialization step.
 */
package app.future;

public final class UnsharedTraceFactory extends tracing.TraceHelper {
    @Override
    public final void ensureInitialized() {
    }

    @Override
    public final SpanScope startSpan(String str) {
        return Tracer.beginSpan(str, SpanOptions.NONE, false);
    }
}
