/*
 * Wraps one of eleven actions in a Runnable so it can be posted and run later. The constructor
 * stores an action index and a single target, and run casts that target to the type the chosen
 * branch needs. Kinds 0 to 5 hand the target to one call. Kinds 6 to 9 work on the target's fields
 * directly. Any other kind treats the target as SentryOptions. If the kind and the target type do
 * not match, run throws ClassCastException; construction does not catch it.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.sdk.code.u2bbu2bcu2c9;
import ai.geemee.sdk.code.u2bbu2bdu2beu2c9;
import ai.geemee.sdk.code.u2bbu2bfu2c8;
import ai.geemee.sdk.code.u2bcu2bdu2c9;
import ai.geemee.sdk.code.u2bcu2bfu2c9;
import ai.geemee.sdk.code.u2bdu2beu2bf;
import ai.geemee.web.activity.CustomWebViewActivity;

import androidx.activity.ComponentActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.a_2;
import com.google.firebase.perf.metrics.AppStartTrace;

import io.sentry.SentryOptions;

import vh.i0_2;
import vh.o0_2;
import vh.p2_2;

import xb.c_2;

/**
 * {@link Runnable} that runs one deferred action on a captured target;
 * {@link #kind} selects the action.
 */
public final class DeferredActionRunnable implements Runnable {

    /**
     * Performs no checks, so the caller must pair each kind with the target type its branch casts
     * to.
     */
    public DeferredActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Both fields are final, so an instance always repeats the same action; any value outside 0 to
     * 9 reaches the default branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u2bbu2bcu2beu2c8.ʼʽ((String) target);
                break;
            case 1:
                u2bbu2bcu2c9.ʻʼ((u2bbu2bdu2beu2c9) target);
                break;
            case 2:
                u2bbu2bfu2c8.ʻ(
                        (GeeMee.QueryUCRewardsCallback) target
                );
                break;
            case 3:
                u2bcu2bfu2c9.ʼ((u2bcu2bdu2c9) target);
                break;
            case 4:
                ((u2bdu2beu2bf) target).ʻʼ();
                break;
            case 5: {
                CustomWebViewActivity activity = (CustomWebViewActivity) target;
                CustomWebViewActivity.b(activity);
                break;
            }
            case 6: { // runs the pending callback once, then clears it
                ComponentActivity.e_2 body =
                        (ComponentActivity.e_2) target;
                // A null s means nothing is pending, and the branch does nothing. s is cleared
                // only after pending.run returns, so if that call throws, s stays set and a later
                // run would try it again.
                Runnable pending = body.s;
                if (pending != null) {
                    pending.run();
                    body.s = null;
                }
                break;
            }
            case 7: { // starts a sync when auto-init is enabled
                FirebaseMessaging fm = (FirebaseMessaging) target;
                a_2 store = FirebaseMessaging.o;
                FirebaseMessaging.a_2 autoInit = fm.g;
                boolean autoInitEnabled;
                // Locking autoInit keeps the call to a() and the read of c in one critical section
                // with any other code that holds the same lock.
                synchronized (autoInit) {
                    autoInit.a();
                    Boolean b = autoInit.c;
                    // An explicit value in c wins over the fallback. For example, c = FALSE yields
                    // false even when this$0.a.h() would return true; only a null c consults the
                    // fallback.
                    autoInitEnabled = (b != null) ? b.booleanValue() : autoInit.this$0.a.h();
                }
                if (autoInitEnabled) {
                    fm.d();
                }
                break;
            }
            case 8: { // records the _experiment_preDrawFoQ metric once
                AppStartTrace trace = (AppStartTrace) target;
                // A non-null G means the metric was already recorded, so this early exit makes the
                // branch one-shot.
                if (trace.G != null) {
                    break;
                }
                // Calling getClass on a null reference throws NullPointerException, so a missing t
                // fails here before G is set.
                trace.t.getClass();
                // G is assigned before the metric is built, so a second run hits the check above
                // even if the steps below throw.
                trace.G = new yb.j_2();
                final zb.m.a_2 traceMetricBuilder = trace.v;
                zb.m.a_2 metricBuilder = zb.m.Z();
                metricBuilder.A("_experiment_preDrawFoQ");
                metricBuilder.y(trace.c().r);
                yb.j_2 diff = trace.c();
                yb.j_2 endTimer = trace.G;
                diff.getClass();
                // The recorded value is the end reading minus the start reading. For example, a
                // start s of 1000 and an end s of 1450 record 450, in whatever units s uses.
                metricBuilder.z(endTimer.s - diff.s);
                traceMetricBuilder.w(metricBuilder.r());
                trace.e(trace.v);
                break;
            }
            case 9: { // switches both rate limiters between their two settings
                xb.d_2 manager = (xb.d_2) target;
                c_2 ratInterceptor = manager.C;
                boolean enabled = manager.H;
                c_2.a_2 httpLogger = ratInterceptor.d;
                synchronized (httpLogger) {
                    // When enabled is true, d and e take g and i; when false, they take h_3 and j.
                    httpLogger.d = enabled ? httpLogger.g : httpLogger.h_3;
                    httpLogger.e = enabled ? httpLogger.i : httpLogger.j;
                }
                c_2.a_2 rafLogger = ratInterceptor.e;
                // Each logger is switched under its own lock, so another thread can briefly see
                // one switched and the other not.
                synchronized (rafLogger) {
                    rafLogger.d = enabled ? rafLogger.g : rafLogger.h_3;
                    rafLogger.e = enabled ? rafLogger.i : rafLogger.j;
                }
                break;
            }
            default: { // passes the current options to every options observer
                // Reached for every kind other than 0 to 9. Each observer receives the same
                // current option values, and an empty observer list does nothing.
                SentryOptions options = (SentryOptions) target;
                o0_2 logger = p2_2.a;
                for (i0_2 observer : options.getOptionsObservers()) {
                    observer.g(options.getRelease());
                    observer.f(options.getProguardUuid());
                    observer.b(options.getSdkVersion());
                    observer.c(options.getDist());
                    observer.e(options.getEnvironment());
                    observer.a(options.getTags());
                    observer.d(
                            options.getSessionReplay().b);
                }
                break;
            }
        }
    }
}
