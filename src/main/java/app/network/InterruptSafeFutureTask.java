/*
 * FutureTask whose get methods turn an interrupt into a null result instead of throwing
 * InterruptedException. They restore the thread's interrupt flag, so code further up can still
 * notice it. ExecutionException and TimeoutException still propagate. TaskRunnable runs one inline
 * and then reads it.
 */
package app.network;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import calls.TaskCallable;

public final class InterruptSafeFutureTask<T> extends FutureTask<T> {
    public InterruptSafeFutureTask(TaskCallable callable) {
        super(callable);
        new AtomicBoolean(false);
    }

    /**
     * In this Runnable form the task's result is always null.
     */
    public InterruptSafeFutureTask(io.privonor.protection.e_2 task) {
        super(task, null);
        new AtomicBoolean(false);
    }

    @Override
    public final T get() throws ExecutionException {
        T result = null;
        try {
            result = super.get();
        } catch (InterruptedException error) {
            Thread.currentThread().getName();
            // Catching InterruptedException clears the thread's interrupt status. Setting it again
            // keeps the interrupt visible after get returns null.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    @Override
    public final T get(long timeout, TimeUnit unit) throws ExecutionException, TimeoutException {
        T result = null;
        try {
            result = super.get(timeout, unit);
        } catch (InterruptedException error) {
            Thread.currentThread().getName();
            Thread.currentThread().interrupt();
        }
        return result;
    }

    /**
     * Empty override, so completion triggers no extra work.
     */
    @Override
    public final void done() {
    }
}
