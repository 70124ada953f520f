/*
 * Captures three untyped arguments and a kind, and run casts them for one of three calls. Kind 0
 * sends a list, a map and a payout callback to u2bbu2bfu2c8.ʻ. Kind 1 passes a view and a rect to
 * the static q0_2.g. Any other kind passes the gauge manager, a trace id and a metric to
 * GaugeManager.c. A mismatched argument type throws ClassCastException only when the task runs.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bfu2c8;

import android.graphics.Rect;
import android.view.View;

import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.List;
import java.util.Map;

/**
 * {@link Runnable} holding three captured arguments; {@link #kind} selects
 * the call made with them.
 */
public final class TripleArgRunnable implements Runnable {

    /**
     * kind comes last, and the meaning of each argument depends on it.
     */
    public TripleArgRunnable(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u2bbu2bfu2c8.ʻ(
                        (List) firstArg,
                        (Map) secondArg,
                        (GeeMee.UCRewardPayoutCallback) thirdArg
                );
                break;
            case 1: {
                androidx.fragment.app.q0_2 impl = (androidx.fragment.app.q0_2) firstArg;
                View sharedElement = (View) secondArg;
                Rect rect = (Rect) thirdArg;
                // impl and rect go through li.j_2.f, but sharedElement is not passed to it here
                // before the static call.
                li.j_2.f("$impl", impl);
                li.j_2.f("$lastInEpicenterRect", rect);
                androidx.fragment.app.q0_2.g(sharedElement, rect);
                break;
            }
            default: {
                GaugeManager manager = (GaugeManager) firstArg;
                String traceId = (String) secondArg;
                zb.d_2 metric = (zb.d_2) thirdArg;
                // Reached by every kind except 0 and 1.
                GaugeManager.c(manager, traceId, metric);
                break;
            }
        }
    }
}
