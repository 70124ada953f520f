/*
 * Uses the same kind-based dispatch as DelegatingRunnable, with its own set of eleven branches,
 * kinds 0–9 plus a default. Each branch casts target and argument to the types it needs, so a
 * mismatched kind fails with ClassCastException inside run(). The work covers callbacks, queue
 * hand-off, thread setup, forced event delivery, metric collection, response handling and
 * flushing. Kinds outside 0–9 run the default branch.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

import android.app.Activity;
import android.database.SQLException;
import android.os.StrictMode;
import android.util.Log;
import android.view.Choreographer;

import app.network.ResponseHandler;
import app.network.ResultCallback;

import delivery.DeliveryPriority;
import delivery.EventTransport;

import diagnostics.DiagnosticLog;

import dispatch.DefaultEventTransport;
import dispatch.DeliveryContext;
import dispatch.DeliveryRuntime;

import events.TelemetryEvent;

import java.util.concurrent.CountDownLatch;

import logging.LogTags;

import metrics.MetricCollector;

import monitoring.MonitoringHub;
import monitoring.MonitoringLogger;

import perflog.PerfLogger;

import readings.MetricReading;

import reporting.EventReporter;

import threading.ThreadConfig;

import timing.Timestamp;

public final class RunnableTask implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0 to 9 takes the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public RunnableTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                u2bbu2bcu2beu2c8.ʻ((String) target, (GError) argument);
                break;
            }
            case 1: {
                u2bbu2bcu2beu2c8.ʻ((GeeMee.UCRewardPayoutCallback) target, (GError) argument);
                break;
            }
            case 2: {
                androidx.lifecycle.d_2 this$0 = (androidx.lifecycle.d_2) target;
                Runnable runnable = (Runnable) argument;
                // If the queue rejects the runnable, offer returns false and the
                // IllegalStateException escapes run(). a() is called only after the runnable has
                // been queued.
                if (!this$0.d.offer(runnable)) {
                    throw new IllegalStateException("cannot enqueue any more runnables".toString());
                } else {
                    this$0.a();
                    break;
                }
            }
            case 3: {
                ThreadConfig this$0 = (ThreadConfig) target;
                Runnable runnable = (Runnable) argument;
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the wrapped runnable runs, so it runs under both; they stay in effect on
                // that thread afterwards.
                android.os.Process.setThreadPriority(this$0.priority);
                StrictMode.ThreadPolicy threadPolicy2 = this$0.threadPolicy;
                if (threadPolicy2 != null) {
                    StrictMode.setThreadPolicy(threadPolicy2);
                }
                runnable.run();
                break;
            }
            case 4: {
                EventReporter this$0 = (EventReporter) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    EventTransport<TelemetryEvent> transport = this$0.transport;
                    DeliveryPriority priority = DeliveryPriority.HIGHEST;
                    // Only a DefaultEventTransport can be forced: its context is copied at HIGHEST
                    // priority and scheduled directly. Any other transport just logs a warning,
                    // and only when the tag is loggable at level 5, which is Log.WARN.
                    if (transport instanceof DefaultEventTransport) {
                        DeliveryContext event = ((DefaultEventTransport) transport).context.withPriority(priority);
                        DeliveryRuntime.getInstance().scheduler.schedule(event, 1);
                    } else {
                        String str = "ForcedSender";
                        String tag = LogTags.tagFor(str);
                        if (Log.isLoggable(tag, 5)) {
                            DiagnosticLog.warn(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                } catch (SQLException ignored) {
                }
                // The latch is released after normal completion or after a swallowed SQLException,
                // so a thread waiting on it is not left blocked in those cases.
                countDownLatch.countDown();
                break;
            }
            case 5: {
                MetricCollector this$0 = (MetricCollector) target;
                Timestamp timestamp = (Timestamp) argument;
                PerfLogger logger = MetricCollector.logger;
                MetricReading reading = this$0.collect(timestamp);
                // collect may return null; only non-null readings are added.
                if (reading != null) {
                    this$0.readings.add(reading);
                }
                break;
            }
            case 6: {
                ResponseHandler this$0 = (ResponseHandler) target;
                Object response = argument;
                ((ResultCallback) this$0).handleResponse(response);
                break;
            }
            case 7: {
                MonitoringHub transportGate = (MonitoringHub) target;
                io.sentry.v_2 options = (io.sentry.v_2) argument;
                // Flushes using the flush timeout from the options, in milliseconds.
                transportGate.flush(options.getFlushTimeoutMillis());
                break;
            }
            case 8: {
                io.sentry.android.core.b_2 this$0 = (io.sentry.android.core.b_2) target;
                Activity activity = (Activity) argument;
                this$0.a.b(activity);
                break;
            }
            case 9: {
                io.sentry.android.core.internal.util.o_2 this$0 = (io.sentry.android.core.internal.util.o_2) target;
                MonitoringLogger logger = (MonitoringLogger) argument;
                int ignored = io.sentry.android.core.internal.util.o_2.G;
                try {
                    // Choreographer.getInstance works only on a thread with a Looper. On failure
                    // the error is logged and A keeps its earlier value.
                    this$0.A = Choreographer.getInstance();
                } catch (Throwable th) {
                    logger.log(io.sentry.t_2.ERROR, "Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", th);
                }
                break;
            }
            default: {
                io.sentry.cache.g_2 readyCallback = (io.sentry.cache.g_2) target;
                io.sentry.protocol.q_2 id = (io.sentry.protocol.q_2) argument;
                // Passes the fixed name "replay.json" together with the replay id to c.
                readyCallback.c("replay.json", id);
                break;
            }
        }
    }
}
