/*
 * Captures three untyped arguments and a kind and, when run, casts them for one of two calls. Kind
 * 0 passes them as a String, a Map and a notify callback to u2bbu2bfu2c8.ʻ. Any other kind reads
 * them as a manager, a log entry and an event, wraps the log in a new metrics builder and gives
 * both to manager.d.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bfu2c8;

import java.util.Map;

import rb.a_2;

/**
 * {@link Runnable} holding three captured arguments; {@link #kind} selects
 * the call made with them.
 */
public final class PubTaskRunnable implements Runnable {

    /**
     * kind comes last in the parameter list, unlike the single-target runnables.
     */
    public PubTaskRunnable(Object json, Object configKey, Object callback, int kind) {
        this.kind = kind;
        this.json = json;
        this.configKey = configKey;
        this.callback = callback;
    }

    public final int kind;
    public final Object json;
    public final Object configKey;
    public final Object callback;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u2bbu2bfu2c8.ʻ(
                        (String) json,
                        (Map) configKey,
                        (GeeMee.PubTaskNotifyCallback) callback
                );
                break;
            default: {
                // In this branch the fields named json, configKey and callback hold the manager,
                // the log entry and the event.
                xb.d_2 manager = (xb.d_2) json;
                zb.h rafLog = (zb.h) configKey;
                zb.d_2 metricEvent = (zb.d_2) callback;
                a_2 logger = xb.d_2.I;
                final zb.i_2.a_2 rafMetricsBuilder = zb.i_2.M();
                rafMetricsBuilder.t();
                // The log is placed into the builder's s field before manager.d receives the
                // builder together with the event.
                zb.i_2.J((zb.i_2) rafMetricsBuilder.s, rafLog);
                manager.d(rafMetricsBuilder, metricEvent);
                break;
            }
        }
    }
}
