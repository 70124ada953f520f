/*
 * Bridges a worker thread and the callback thread. sendAsync queues this on the io pool, and it
 * posts the outcome as a separate task, so the callback never runs on the worker.
 */
package errortracking;

import app.tasks.DispatchRunnable;

public final class TaskRunner implements Runnable {
    public final TaskCallback callback;
    public final InterruptibleFuture future;
    public final ExecutorProvider dispatcher;

    public TaskRunner(ExecutorProvider dispatcher, InterruptibleFuture future, TaskCallback callback) {
        this.dispatcher = dispatcher;
        this.future = future;
        this.callback = callback;
    }

    // Runs the future and hands its result or failure to the callback on executor type 3.
    @Override
    public final void run() {
        try {
            // Running inline means the get below returns without waiting on another thread.
            this.future.run();
            // A task failure arrives as ExecutionException and takes the catch branch. An
            // interrupt yields null, which still goes down the success path.
            Object result = this.future.get();
            if (this.callback != null) {
                this.dispatcher.getExecutor(3).execute(new DispatchRunnable(this.callback, 6, result));
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.dispatcher.getExecutor(3).execute(new androidx.fragment.app.e_2(this.callback, 3, e));
            }
        }
    }
}
