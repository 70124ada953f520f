/*
 * Follows the same pattern as CallbackRunnable: a kind selects how the stored target and arg are
 * cast and used. The kinds cover SDK callbacks, typeface delivery, a runnable tied to a settable
 * task, job processing and result forwarding. The default branch is reached from CallbackRunnable
 * kind 6. Unlike CallbackRunnable kind 4, this class settles the task on both success and failure
 * and does not rethrow.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.sdk.code.u2c8;

import android.app.Application;
import android.graphics.Typeface;

import concurrent.SettableTask;
import concurrent.SettableTaskCallback;

import fontresources.FontResources;

import jobs.Job;
import jobs.JobProcessor;

import monitoring.Profiler;

import org.json.JSONArray;

import results.ForwardingResultHandler;
import results.Result;
import results.ResultHandler;
import results.ResultListener;

import strictmode.Violation;
import strictmode.ViolationDispatcher;

/**
 * Runs one of several deferred actions on a target and an argument, chosen by {@code kind}.
 */
public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchRunnable3(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                u2bbu2bcu2beu2c8.ʻ(
                        (GeeMee.PubTaskNotifyCallback) target, (String) arg);
                break;
            }
            case 1: {
                u2c8.ʻ(
                        (JSONArray) target,
                        (u2c8.u2bb) arg);
                break;
            }
            case 2: {
                ((FontResources.FontCallback) target).onTypefaceReady(((Typeface) arg));
                break;
            }
            case 3: {
                ViolationDispatcher.Policy policy = (ViolationDispatcher.Policy) target;
                Violation violation = (Violation) arg;
                ViolationDispatcher.Policy defaultPolicy = ViolationDispatcher.defaultPolicy;
                policy.getClass();
                throw null;
            }
            case 4: {
                Runnable runnable = (Runnable) target;
                SettableTask.Callback runnableHandle = (SettableTask.Callback) arg;
                // Success completes the outer task with null and any Exception fails it; the
                // exception is not rethrown, so run returns normally in both cases.
                try {
                    runnable.run();
                    ((SettableTaskCallback) runnableHandle).outer.complete(null);
                } catch (Exception e) {
                    ((SettableTaskCallback) runnableHandle).outer.fail(e);
                }
                break;
            }
            case 5: {
                JobProcessor _this = (JobProcessor) target;
                Job task = (Job) arg;
                // The job is processed directly on whatever thread runs this runnable.
                _this.process(task);
                break;
            }
            case 6: {
                ResultHandler handler = (ResultHandler) target;
                ForwardingResultHandler forwarding = (ForwardingResultHandler) handler;
                // getClass only forces a NullPointerException if the handler is null, while a null
                // listener just drops the result.
                forwarding.getClass();
                Result result = (Result) arg;
                ResultListener listener = forwarding.listener;
                if (listener != null) {
                    listener.onResult(result);
                }
                break;
            }
            // Reached for kind 7, as posted from CallbackRunnable kind 6, and for any other kind
            // without a case.
            default: {
                io.sentry.android.core.performance.d_2 ar = (io.sentry.android.core.performance.d_2) this.target;
                Application app = ((Application) this.arg);
                // Only when A is null is s cleared and a running profiler closed and its reference
                // dropped; a profiler that is not running keeps its reference. The unregister
                // below happens either way.
                if (ar.A == null) {
                    ar.s = false;
                    Profiler p = ar.y;
                    if (p != null && p.isRunning()) {
                        ar.y.close();
                        ar.y = null;
                    }
                }
                app.unregisterActivityLifecycleCallbacks(io.sentry.android.core.performance.d_2.F);
            }
        }
    }
}
