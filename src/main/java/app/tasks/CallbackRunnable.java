/*
 * Holds a numeric kind and two untyped objects, and when run casts them to the types that kind
 * expects and performs one action. The actions are delivering an error to a rewards callback,
 * forwarding an event to the listener keyed in a map entry, running a runnable and failing its
 * task on exception, dispatching an intent, posting work to the main thread, or handing a string
 * to a cache. Kind 6 posts a DispatchRunnable3 of kind 7, so the two classes rely on each other's
 * numbering.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import callbacks.CallbackEvent;
import callbacks.CallbackListener;

import concurrent.SettableTask;
import concurrent.SettableTaskCallback;

import intents.IntentDispatcher;

import java.util.Map;

/**
 * Runs one of several deferred actions on a target and an argument, chosen by {@code kind}.
 */
public final class CallbackRunnable implements Runnable {
    /**
     * The kind picks the switch branch, and target and arg are cast only inside that branch, so a
     * mismatched pair fails with ClassCastException at run time rather than at construction.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public CallbackRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                u2bbu2bcu2beu2c8.ʻ(
                        (GeeMee.QueryUCRewardsCallback) target,
                        (GError) arg);
                break;
            }
            case 1: {
                u2bbu2bcu2beu2c8.ʻ(
                        (GeeMee.QueryRewardsCallback) target,
                        (GError) arg);
                break;
            }
            case 3: {
                Map.Entry entry = (Map.Entry) this.target;
                CallbackEvent callbackEvent = (CallbackEvent) this.arg;
                ((CallbackListener) entry.getKey()).onEvent(callbackEvent);
                break;
            }
            case 4: {
                Runnable runnable = (Runnable) target;
                SettableTask.Callback runnableHandle = (SettableTask.Callback) arg;
                // Only failure is reported to the task: success leaves it untouched, and the
                // exception is rethrown after fail so the caller of run sees it too.
                try {
                    runnable.run();
                } catch (Exception e) {
                    ((SettableTaskCallback) runnableHandle).outer.fail(e);
                    throw e;
                }
                break;
            }
            case 5: {
                IntentDispatcher dispatcher = (IntentDispatcher) this.target;
                Intent intent = (Intent) this.arg;
                // getClass here only forces a NullPointerException for a null dispatcher, since
                // dispatch itself is static.
                dispatcher.getClass();
                IntentDispatcher.dispatch(intent);
                break;
            }
            case 6: {
                io.sentry.android.core.performance.d_2 metrics = (io.sentry.android.core.performance.d_2) this.target;
                Application app = (Application) this.arg;
                io.sentry.android.core.performance.d_2 instance = io.sentry.android.core.performance.d_2.F;
                metrics.getClass();
                // The work is posted to the main looper rather than run here; DispatchRunnable3
                // has no case 7, so it falls into its default branch.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable3(metrics, 7, app));
                break;
            }
            // Reached for kind 2, which has no case, and for any kind outside 0 to 6. A null
            // string takes the b_2.a path with the folder and file names; otherwise the string
            // goes to c under transaction.json.
            default: {
                io.sentry.cache.g_2 cache = (io.sentry.cache.g_2) this.target;
                String transaction = (String) this.arg;
                if (transaction == null) {
                    io.sentry.cache.b_2.a(cache.a, ".scope-cache", "transaction.json");
                } else {
                    cache.c("transaction.json", transaction);
                }
                break;
            }
        }
    }
}
