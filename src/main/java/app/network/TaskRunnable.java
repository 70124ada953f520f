/*
 * Runs an InterruptSafeFutureTask on the current thread, then hands its result or its failure to
 * the callback. Delivery goes through the executor ExecutorProvider returns for callbackType.
 * Because the task runs first, the following get returns without waiting.
 */
package app.network;

import io.privonor.protection.h$a;

import app.tasks.DelegatingRunnable;
import app.tasks.RunnableTask;

public final class TaskRunnable implements Runnable {
    public final ExecutorProvider owner;
    public final InterruptSafeFutureTask task;
    public final int workerType;
    public final int callbackType;
    public final ResultCallback callback;

    @Override
    public final void run() {
        ExecutorProvider this_ = this.owner;
        InterruptSafeFutureTask task = this.task;
        int workerType = this.workerType;
        int callbackType = this.callbackType;
        ResultCallback callback = this.callback;
        this_.getClass();
        try {
            task.run();
            // A failure inside the task comes back as ExecutionException and is caught below. An
            // interrupt instead yields a null result, which is still delivered.
            Object httpResult = task.get();
            if (callback != null) {
                if (workerType == callbackType) {
                    ((ResponseHandler) callback).handleResponse(httpResult);
                }
                // The result goes out wrapped in a RunnableTask with tag 6. Failures use a
                // DelegatingRunnable with tag 7.
                this_.getExecutor(callbackType).execute(new RunnableTask(callback, 6, httpResult));
            }
        } catch (Exception exception) {
            // Without a callback, a failure is dropped silently, just as a result is above.
            if (callback != null) {
                if (workerType == callbackType) {
                    ErrorListener errorListener = ((ResponseHandler) callback).errorListener;
                    if (errorListener != null) {
                        io.privonor.protection.h.b_2 resultListener = ((h$a) errorListener).val$a;
                        if (resultListener != null) {
                            resultListener.b(exception);
                        }
                    }
                }
                this_.getExecutor(callbackType).execute(new DelegatingRunnable(callback, 7, exception));
            }
        }
    }

    public TaskRunnable(ExecutorProvider owner, InterruptSafeFutureTask task, ResponseHandler callback) {
        this.owner = owner;
        this.task = task;
        // Fixed at 1 and 3 here, and getExecutor(3) returns ThreadPools.directExecutor.
        this.workerType = 1;
        this.callbackType = 3;
        this.callback = callback;
    }
}
