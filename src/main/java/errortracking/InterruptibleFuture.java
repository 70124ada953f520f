/*
 * A FutureTask whose get methods absorb interruption. When the waiting thread is interrupted, they
 * log a warning, restore the interrupt flag and return null instead of throwing
 * InterruptedException. Execution failures and timeouts still reach the caller. TaskRunner runs
 * the task inline before calling get, so the value is normally ready by then.
 */
package errortracking;

import android.util.Log;

import app.requests.RequestCallable;
import app.util.StringHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InterruptibleFuture<T> extends FutureTask<T> {
    public static final String TAG = InterruptibleFuture.class.getSimpleName();
    private final AtomicBoolean interrupted = new AtomicBoolean(false);

    public InterruptibleFuture(Runnable runnable) {
        // The Runnable form yields null as its result on success.
        super(runnable, null);
    }

    public InterruptibleFuture(RequestCallable callable) {
        super(callable);
    }

    /**
     * The completion hook stays a no-op, and results are pulled through get.
     */
    @Override
    public final void done() {
    }

    /**
     * Blocks until done. Callers can't tell an interrupt from a task that returned null, since
     * both give null.
     */
    @Override
    public final T get() throws ExecutionException {
        T t = null;
        try {
            return super.get();
        } catch (InterruptedException e) {
            String str = TAG;
            StringBuilder newStringBuilder = StringHelper.newStringBuilder("future.get() Interrupted on Thread ");
            newStringBuilder.append(Thread.currentThread().getName());
            Log.w(str, newStringBuilder.toString());
            // Catching InterruptedException clears the flag, so it is set again for code further
            // up the thread.
            Thread.currentThread().interrupt();
            return t;
        }
    }

    /**
     * Same handling as get(), but the wait is bounded, and a TimeoutException still propagates.
     */
    @Override
    public final T get(long timeout, TimeUnit unit) throws ExecutionException, TimeoutException {
        T t = null;
        try {
            return super.get(timeout, unit);
        } catch (InterruptedException e) {
            String str = TAG;
            StringBuilder newStringBuilder = StringHelper.newStringBuilder("future.get() Interrupted on Thread ");
            newStringBuilder.append(Thread.currentThread().getName());
            Log.w(str, newStringBuilder.toString());
            Thread.currentThread().interrupt();
            return t;
        }
    }
}
