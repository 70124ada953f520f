/*
 * Wraps a non-null Throwable as a failure result. FAILURE is one shared instance for failures
 * raised while finishing a future.
 */
package app.future;

public final class FailureHolder {
    public final Throwable cause;
    public static final FailureHolder FAILURE = new FailureHolder(new Throwable("Failure occurred while trying to finish a future.") {
        // Shared sentinel, so no stack trace is captured.
        @Override
        public final synchronized Throwable fillInStackTrace() {
            return this;
        }
    });

    public FailureHolder(Throwable th) {
        // getClass() throws on null, so cause is never null.
        th.getClass();
        this.cause = th;
    }
}
