/*
 * Runs one of eleven actions on a captured target, selected by kind and cast per branch. The
 * actions include invalidating an options menu, dispatching a delayed process-wide pause or stop,
 * persisting a string queue into SharedPreferences, clearing a sign-in linking flag and removing a
 * network callback. Kind 5 is what MultiCallbackAdapter.g schedules on the queue's executor after
 * adding an operation, and both sides lock the same collection.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2beu2c8;
import ai.geemee.sdk.code.u2bdu2beu2bf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity;

import io.privonor.protection.a_2;
import io.privonor.sdk.v0_2$c;
import io.sentry.SentryLevel;
import io.sentry.android.core.AppLifecycleIntegration;
import io.sentry.android.core.NetworkBreadcrumbsIntegration;

/**
 * {@link Runnable} that runs one action on a captured target; {@link #kind}
 * selects the action.
 */
public final class MultiTaskRunnable implements Runnable {

    /**
     * No checks are made; a kind that does not match the target's type throws ClassCastException
     * when run is called.
     */
    public MultiTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final int kind;
    public final Object target;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u2bbu2beu2c8.b((u2bbu2beu2c8) target);
                break;
            case 1:
                ((u2bdu2beu2bf) target).ʻʼ();
                break;
            case 2:
                ((ComponentActivity) target).invalidateOptionsMenu();
                break;
            case 3:
                Fragment.h((Fragment) target);
                break;
            case 4: // delayed pause/stop dispatch
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
                ProcessLifecycleOwner instance = ProcessLifecycleOwner.newInstance;
                li.j_2.f("this$0", owner);
                // ON_PAUSE is sent only when no activity is resumed, and pauseSent is set before
                // it is dispatched.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs both zero started activities and a pause already sent, so a stop
                // is never dispatched ahead of a pause. For example, resumed 0 and started 1
                // yields only the pause.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                break;
            case 5: // writes the queued entries, each followed by the separator
                lb.d0 strings = (lb.d0) target;
                // This takes the same lock that MultiCallbackAdapter.g holds while adding, so the
                // loop reads a stable set of entries.
                synchronized (strings.d) {
                    SharedPreferences.Editor editor = strings.a.edit();
                    String key = strings.b;
                    StringBuilder builder = new StringBuilder();
                    for (String item : strings.d) {
                        builder.append(item);
                        // The separator also follows the last item. For example, items "a" and "b"
                        // with separator "," are stored as "a,b,", and an empty queue stores "".
                        builder.append(strings.c);
                    }
                    // commit writes synchronously on this thread, and its boolean result is
                    // ignored.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            case 6: {
                GoogleSignInActivity activity = (GoogleSignInActivity) target;
                li.j_2.f("this$0", activity);
                activity.isLinking = false;
                break;
            }
            case 7: {
                Exception e = (Exception) target;
                ((v0_2$c) a_2.h_3).a(e);
                break;
            }
            case 8:
                ((io.sentry.android.core.l_2) target).a(null, true);
                break;
            case 9:
                ((AppLifecycleIntegration) target).h();
                break;
            default: { // unregisters the network callback under the integration's lock
                NetworkBreadcrumbsIntegration integration = (NetworkBreadcrumbsIntegration) target;
                // The lock from integration.u is held for the whole block and released by
                // try-with-resources even if a call throws.
                try (io.sentry.util.a_2.a_3 ignored =
                             integration.u.a()) {
                    if (integration.x != null) {
                        Context context = integration.r;
                        vh.h0_2 logger = integration.t;
                        NetworkBreadcrumbsIntegration.b_2 callback = integration.x;
                        ConnectivityManager manager =
                                io.sentry.android.core.internal.util.a_2.e(context, logger);
                        // With no ConnectivityManager, unregistering is skipped, but the removal
                        // is still logged and x is still cleared.
                        if (manager != null) {
                            try {
                                manager.unregisterNetworkCallback(callback);
                            } catch (Throwable e) {
                                logger.e(SentryLevel.WARNING, "unregisterNetworkCallback failed", e);
                            }
                        }
                        integration.t.g(
                                SentryLevel.DEBUG,
                                "NetworkBreadcrumbsIntegration removed.");
                    }
                    // x is cleared even when it was already null, so running this again only
                    // repeats a no-op.
                    integration.x = null;
                }
                break;
            }
        }
    }
}
