/*
 * Listener body that links a TaskFuture to the outer futures. If the task has finished, the
 * forwarding future is pointed at the result future. Otherwise, if the inner future was cancelled,
 * the task is cancelled as well.
 */
package app.future;

public final class CancelPropagatingRunnable implements Runnable {
    public final TaskFuture future;
    public final ObservableFuture innerFuture;
    public final ForwardingFuture listenerTarget;
    public final ObservableFuture result;
    public final TaskStateRef state;

    public CancelPropagatingRunnable(TaskFuture taskFuture, ForwardingFuture forwardingFuture, ObservableFuture observableFuture, ObservableFuture observableFuture2, TaskStateRef taskStateRef) {
        this.future = taskFuture;
        this.listenerTarget = forwardingFuture;
        this.result = observableFuture;
        this.innerFuture = observableFuture2;
        this.state = taskStateRef;
    }

    @Override
    public final void run() {
        if (this.future.isDone()) {
            this.listenerTarget.setFuture(this.result);
        } else if (this.innerFuture.isCancelled() && this.state.compareAndSet(TaskState.NOT_RUN, TaskState.CANCELLED)) {
            this.future.cancel(false);
        }
    }
}
