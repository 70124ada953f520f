/*
 * Adapts a Callable to the task base class. compute runs the callable, and the result or failure
 * goes to the owning TaskFuture through setValue or setException. isDone reports from that future,
 * and pendingToString from the callable.
 */
package app.future;

import java.util.concurrent.Callable;

public final class CallableTask extends AbstractTask {
    public final Callable callable;
    public final TaskFuture future;

    public CallableTask(TaskFuture taskFuture, Callable callable) {
        this.future = taskFuture;
        // getClass() acts as a null check, so a null callable fails at construction rather than
        // when the task runs.
        callable.getClass();
        this.callable = callable;
    }

    @Override
    public final Object compute() {
        try {
            return this.callable.call();
        } catch (Throwable th) {
            // The throw is never reached because sneakyThrow always throws; its return type only
            // lets compute compile without a return value.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public final String pendingToString() {
        return this.callable.toString();
    }

    @Override
    public final void setException(Throwable th) {
        this.future.setException(th);
    }

    @Override
    public final void setValue(Object obj) {
        this.future.set(obj);
    }

    // Rethrows the callable's exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
