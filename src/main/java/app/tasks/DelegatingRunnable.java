/*
 * Runs one of twelve unrelated deferred actions, chosen by the int kind passed to the constructor,
 * so a single Runnable type can stand in for many call sites. Each branch casts target and
 * argument to the types it expects. The caller must pair each kind with matching objects, or the
 * cast throws ClassCastException when run() executes. The three fields are final and set once, so
 * a posted instance always runs the same branch. Any kind outside 0–11, negatives included, falls
 * to the default branch.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.network.ErrorListener;
import app.network.ResponseHandler;
import app.network.ResultCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.a_2;

import completion.TaskCallback;

import executors.SerialExecutor;

import integrations.IntegrationRegistry;

import io.privonor.protection.h$a;
import io.sentry.ShutdownHookIntegration;
import io.sentry.android.core.AppLifecycleIntegration;

import java.util.Random;
import java.util.concurrent.Callable;

import monitoring.MonitoringExecutor;
import monitoring.MonitoringHub;

import threading.CompletableTask;

public final class DelegatingRunnable implements Runnable {
    /**
     * Selects the branch in run(); only the values 0 to 11 have their own case.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, kind, argument, which differs from the field order, so call
     * sites must pass kind second.
     */
    public DelegatingRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                u2bbu2bcu2beu2c8.ʻ((GeeMee.PayoutCallback) target, (GError) argument);
                break;
            }
            case 1: {
                u2bbu2bcu2beu2c8.ʼʽ((String) target, (GError) argument);
                break;
            }
            // The finally block calls scheduleNext even when the runnable throws, so the serial
            // executor keeps draining its queue; the exception still propagates once scheduleNext
            // returns.
            case 2: {
                SerialExecutor.SerialTask this$0 = (SerialExecutor.SerialTask) target;
                Runnable runnable = (Runnable) argument;
                try {
                    runnable.run();
                    break;
                } finally {
                    this$0.scheduleNext();
                }
            }
            case 3: {
                ProfileInstallerInitializer this$0 = (ProfileInstallerInitializer) target;
                Context context = (Context) argument;
                // On API 28 and above the Handler comes from the b_2 helper, and below that a
                // plain Handler is used; both are bound to the main looper.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? ProfileInstallerInitializer.b_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                Random random = new Random();
                int max = Math.max(1000, 1);
                // Math.max(1000, 1) is 1000, so nextInt gives 0–999 and the delay falls between
                // 5000 and 5999 ms before a PostedTask of kind 6 runs with the same context.
                handler.postDelayed(new PostedTask(6, context), random.nextInt(max) + 5000);
                break;
            }
            case 4: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
                JobParameters jobParameters = (JobParameters) argument;
                int ignored = JobInfoSchedulerService.r;
                // Passing false to jobFinished tells the JobScheduler the job does not need
                // rescheduling.
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                break;
            }
            case 5: {
                Callable callable = (Callable) target;
                CompletableTask.Completer completer = (CompletableTask.Completer) argument;
                // The callable's result or its Exception goes to the owning CompletableTask
                // through the completer. Errors are not caught and propagate to the running
                // thread.
                try {
                    Object result = callable.call();
                    ((CompletableTask.CompleterImpl) completer).this$0.complete(result);
                    break;
                } catch (Exception ex) {
                    ((CompletableTask.CompleterImpl) completer).this$0.fail(ex);
                    break;
                }
            }
            case 6: {
                FirebaseMessaging this$0 = (FirebaseMessaging) target;
                TaskCallback taskCallback = (TaskCallback) argument;
                a_2 fcmTokenManager = FirebaseMessaging.o;
                // Whatever a() returns, or the Exception it throws, is handed to the TaskCallback,
                // so the waiting side always gets one outcome for an Exception.
                try {
                    taskCallback.setResult(this$0.a());
                    break;
                } catch (Exception ex) {
                    taskCallback.setException(ex);
                    break;
                }
            }
            case 7: {
                ResponseHandler this$0 = (ResponseHandler) target;
                Exception ex = (Exception) argument;
                app.network.ErrorListener errorListener = ((ResultCallback) this$0).errorListener;
                // The exception reaches callback.b only when both the listener and its val$a are
                // non-null; otherwise it is dropped without any other handling.
                if (errorListener != null) {
                    io.privonor.protection.h.b_2 callback = ((h$a) errorListener).val$a;
                    if (callback != null) {
                        callback.b(ex);
                    }
                }
                break;
            }
            case 8: {
                io.sentry.l_2 transportGate = (io.sentry.l_2) target;
                MonitoringExecutor executorService = (MonitoringExecutor) argument;
                // Shuts the executor down with the shutdown timeout taken from h(), in
                // milliseconds.
                executorService.shutdown(transportGate.h().getShutdownTimeoutMillis());
                break;
            }
            case 9: {
                ShutdownHookIntegration integration = (ShutdownHookIntegration) target;
                io.sentry.v_2 options = (io.sentry.v_2) argument;
                // Registers the integration's s hook with its r, then logs at DEBUG and records
                // the name "ShutdownHook" in IntegrationRegistry, in that order.
                integration.r.addShutdownHook(integration.s);
                options.getLogger().g(io.sentry.t_2.DEBUG, "ShutdownHookIntegration installed.");
                IntegrationRegistry.register("ShutdownHook");
                break;
            }
            case 10: {
                ((AppLifecycleIntegration) target).d((MonitoringHub) argument);
                break;
            }
            case 11: {
                io.sentry.android.replay.s_2 this$0 = (io.sentry.android.replay.s_2) target;
                io.sentry.android.replay.viewhierarchy.b_2 viewHierarchy = (io.sentry.android.replay.viewhierarchy.b_2) argument;
                // Draws the hierarchy onto z through a new Canvas transformed by the matrix held
                // in B, then passes z to the recorder when one is set.
                Canvas canvas = new Canvas(this$0.z);
                canvas.setMatrix((Matrix) this$0.B.getValue());
                viewHierarchy.c(new io.sentry.android.replay.r_2(this$0, canvas));
                io.sentry.android.replay.t_2 recorder = this$0.v;
                if (recorder != null) {
                    recorder.J(this$0.z);
                }
                // The two flags change only after drawing and the recorder call return normally;
                // if either throws, E and C keep their earlier values.
                this$0.E.set(true);
                this$0.C.set(false);
                break;
            }
            default: {
                io.sentry.cache.g_2 this$0 = (io.sentry.cache.g_2) target;
                Runnable runnable = (Runnable) argument;
                // Every Throwable from the task is logged at ERROR and not rethrown, so a failing
                // serialization task does not end the thread running this.
                try {
                    runnable.run();
                } catch (Throwable th) {
                    this$0.a.getLogger().e(io.sentry.t_2.ERROR, "Serialization task failed", th);
                }
                break;
            }
        }
    }
}
