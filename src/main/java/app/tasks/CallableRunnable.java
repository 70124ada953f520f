/*
 * Defers one of two actions into a Runnable whose run() branches on type. Type 0 forwards a
 * mediation callback, a string and an error to a static handler. Any other type calls a Callable,
 * attaches a completion listener wrapping the callback to the returned task on the given executor,
 * and sends any thrown exception straight to that callback. Callers must pass arguments that match
 * the casts of the chosen branch.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.MediationCallback;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import la.n0;

/** Runs one of two tasks, chosen by {@code type}, with three captured arguments. */
public final class CallableRunnable implements Runnable {
    /**
     * Selects the branch in run(): 0 takes the callback forward, and every other value takes the
     * Callable path.
     */
    public final int type;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                u2bbu2bcu2beu2c8.ʻ((MediationCallback) this.arg1, (String) this.arg2, (GError) this.arg3);
                return;
            default:
                Callable callable = (Callable) this.arg1;
                Executor executor = (Executor) this.arg2;
                w7.j_2 taskCallback = (w7.j_2) this.arg3;
                ExecutorService executorService = n0.a;
                try {
                    ((w7.i_2) callable.call()).h(executor, new bh.l_2(3, taskCallback));
                    return;
                } catch (Exception e) {
                    // The try covers both call() and the listener registration, so a failure in
                    // either reaches the same callback that would otherwise get the task's
                    // outcome.
                    taskCallback.a(e);
                    return;
                }
        }
    }

    public CallableRunnable(Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
