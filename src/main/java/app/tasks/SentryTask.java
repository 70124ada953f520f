/*
 * Runs one of seven deferred actions as a Runnable, picked by caseId, with three untyped arguments
 * cast inside each branch. The branches deliver a web result, end a fragment view transition,
 * relay work to a wrapped executor, run tasks with their failures caught and logged, request a
 * PixelCopy screenshot for replay and persist the trace context. Arguments must match the types
 * each branch casts to, or run() throws ClassCastException.
 */
package app.tasks;

import ai.geemee.sdk.code.WebCallbackDispatcher;
import ai.geemee.web.BaseWebController;

import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpanContext;
import io.sentry.SpanId;
import io.sentry.android.replay.ScreenshotRecorder;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.SentryId;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import shared.DelegatingExecutor;
import shared.DelegatingFuture;

import text.ToStringHelper;

import tuple.IdPair;

public final class SentryTask implements Runnable {
    /**
     * Values 0 to 5 have their own case, and any other value writes the trace context in the
     * default branch.
     */
    public final int caseId;
    public final Object first;
    public final Object second;
    public final Object third;

    public SentryTask(Object obj1, Object obj2, Object obj3, int caseIdGiven) {
        caseId = caseIdGiven;
        first = obj1;
        second = obj2;
        third = obj3;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                WebCallbackDispatcher.deliverWebResult((JSONObject) first, (BaseWebController) second, (String) third);
                return;
            case 1: {
                SpecialEffectsController controller = (DefaultSpecialEffectsController) first;
                View view = (View) second;
                DefaultSpecialEffectsController.SpecialEffectsInfo animationInfo =
                        (DefaultSpecialEffectsController.AnimationInfo) third;
                Intrinsics.f("this$0", controller);
                Intrinsics.f("$animationInfo", animationInfo);
                // The view transition is ended through controller.a before animationInfo.a() is
                // called.
                controller.a.endViewTransition(view);
                animationInfo.a();
                return;
            }
            case 2: {
                DelegatingExecutor executor = (DelegatingExecutor) first;
                Runnable task = (Runnable) second;
                DelegatingFuture.Completer completer = (DelegatingFuture.Completer) third;
                // This is the same relay as the executor branch of DispatchTask, but the wrapper
                // here is a DispatchRunnable3 with case 4.
                executor.delegate.execute(new DispatchRunnable3(task, 4, completer));
                return;
            }
            case 3: {
                io.sentry.android.core.b_2 with_context = (io.sentry.android.core.b_2) first;
                Runnable task = (Runnable) second;
                String taskName = (String) third;
                with_context.getClass();
                // Any failure of the task is swallowed. A warning naming the task is logged only
                // when taskName is not null, so an unnamed task fails silently.
                try {
                    task.run();
                } catch (Throwable e) {
                    if (taskName != null) {
                        with_context.b.getLogger().g(SentryLevel.WARNING, ToStringHelper.concat("Failed to execute ", taskName));
                    }
                }
                return;
            }
            case 4: {
                ScreenshotRecorder recorder = (ScreenshotRecorder) first;
                Window window = (Window) second;
                View view = (View) third;
                Intrinsics.f("this$0", recorder);
                try {
                    // The C flag is cleared before the copy is requested. The copy into recorder.z
                    // finishes asynchronously through a q_2 listener on the handler taken from
                    // recorder.t. If the request itself throws, a warning is logged and the E flag
                    // is cleared.
                    recorder.C.set(false);
                    PixelCopy.request(window, recorder.z, new io.sentry.android.replay.q_2(recorder, view), recorder.t.a);
                } catch (Throwable anotherTh) {
                    recorder.s.getLogger().e(SentryLevel.WARNING, "Failed to capture replay recording", anotherTh);
                    recorder.E.set(false);
                }
                return;
            }
            case 5: {
                Runnable task = (Runnable) first;
                SentryOptions options = (SentryOptions) second;
                String taskName = (String) third;
                Intrinsics.f("$task", task);
                Intrinsics.f("$options", options);
                Intrinsics.f("$taskName", taskName);
                // Unlike branch 3, every failure here is logged at ERROR with its throwable
                // attached.
                try {
                    task.run();
                } catch (Throwable th) {
                    options.getLogger().e(SentryLevel.ERROR, "Failed to execute task " + taskName, th);
                }
                return;
            }
            default: {
                PersistingScopeObserver observer = (PersistingScopeObserver) first;
                SpanContext spanContext = (SpanContext) second;
                io.sentry.e_2 scope = (io.sentry.e_2) third;
                // Without a span context, a default one is built from the scope's trace and span
                // ids, with operation default and z set to auto. Both paths write to trace.json.
                if (spanContext == null) {
                    observer.getClass();
                    IdPair ids = scope.v();
                    SpanContext defaultContext = new SpanContext((SentryId) ids.first, (SpanId) ids.second, "default",
                            null);
                    defaultContext.z = "auto";
                    observer.c("trace.json", defaultContext);
                } else {
                    observer.c("trace.json", spanContext);
                }
                return;
            }
        }
    }
}
