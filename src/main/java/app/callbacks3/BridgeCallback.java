/*
 * Lets one object with three final, untyped fields act through five interfaces. Each method casts
 * the same fields to the types its job needs, so the constructor arguments decide which method can
 * run without a ClassCastException. The a method decides whether the transaction held in extra
 * goes to the scope's p. The apply method runs maintenance SQL on an event database, and i turns
 * two finished installation tasks into an HTTP connection result. The b method, given a span,
 * records activity frame counts and collector data. Calls share no state beyond the three fields.
 */
package app.callbacks3;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import io.sentry.ISentryLifecycleToken;
import io.sentry.SentryLevel;
import io.sentry.android.core.ActivityFramesTracker;
import io.sentry.android.core.ActivityLifecycleIntegration;
import io.sentry.protocol.MeasurementValue;
import io.sentry.protocol.SentryId;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.callbacks2.MultiCallback;
import app.lambdas.IndexedRunnable;

import vh.s3_2;
import vh.t3_2;
import vh.v0_2;
import vh.z3_2;

public final class BridgeCallback implements
        SQLiteEventStore.Function,
        io.sentry.k.c_2,
        w7.a_2,
        com.bluehomestudio.luckywheel.a_2,
        t3_2 {

    /**
     * Field names fit only a. The apply method reads these three as the SQLiteEventStore, the
     * update SQL and the count query. The i method reads them as the remote-config client, the
     * token task and the ID task. The b method reads them as the tracer, the earlier span callback
     * and an AtomicReference that it fills.
     */
    public final Object sentryScope;
    public final Object sentryHub;
    public final Object extra;

    public BridgeCallback(Object sentryScope, Object sentryHub, Object extra) {
        this.sentryScope = sentryScope;
        this.sentryHub = sentryHub;
        this.extra = extra;
    }

    // Binds the transaction to the scope unless the scope already holds one
    @Override
    public void a(v0_2 current) {
        io.sentry.android.core.internal.gestures.c_2 listener = (io.sentry.android.core.internal.gestures.c_2) sentryScope;
        io.sentry.e_2 scope = (io.sentry.e_2) sentryHub;
        v0_2 transaction = (v0_2) extra;

        // Only a null current leads to p; a non-null one skips it and logs at DEBUG with the name
        // of the transaction held in extra.
        if (current == null) {
            scope.p(transaction);
        } else {
            listener.c.getLogger().log(SentryLevel.DEBUG,
                    "Transaction '%s' won't be bound to the Scope since there's one already in there.",
                    transaction.getName());
        }
    }

    /**
     * Takes an open SQLiteDatabase and runs the update statement, then reads the count query
     * through tryWithCursor with a MultiCallback(1, store) handler. Last, it deletes events whose
     * num_attempts is 16 or more, so the delete sees whatever the update changed. Returns null.
     */
    @Override
    public Object apply(Object o) {
        SQLiteEventStore store = (SQLiteEventStore) sentryScope;
        String updateStatement = (String) sentryHub;
        String countQuery = (String) extra;

        SQLiteDatabase sqliteDatabase = (SQLiteDatabase) o;
        sqliteDatabase.compileStatement(updateStatement).execute();
        SQLiteEventStore.tryWithCursor(sqliteDatabase.rawQuery(countQuery, null), new MultiCallback(1, store));
        sqliteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }

    // Opens the realtime config connection once the installation token and ID are available
    @Override
    public Object i(w7.i_2 completedTask) {
        com.google.firebase.remoteconfig.internal.d_2 httpClient =
                (com.google.firebase.remoteconfig.internal.d_2) sentryScope;
        w7.i_2 tokenTask = (w7.i_2) sentryHub;
        w7.i_2 idTask = (w7.i_2) extra;

        int[] retryIntervals = com.google.firebase.remoteconfig.internal.d_2.p;

        HttpURLConnection httpURLConnection;
        // The token task is checked before the ID task, so if o() is false for both, only the
        // token message is returned; each message carries that task's own j() value.
        if (!tokenTask.o()) {
            return w7.l_2.d(
                    new bc.e_2(
                            "Firebase Installations failed to get installation auth token for config "
                                    + "update listener connection.",
                            tokenTask.j()));
        } else if (!idTask.o()) {
            return w7.l_2.d(
                    new bc.e_2(
                            "Firebase Installations failed to get installation ID for config update"
                                    + " listener connection.",
                            idTask.j()));
        } else {
            // Opening the connection, reading the token and passing fid and token to i share one
            // try, so an IOException from any of them is returned wrapped with the stream message
            // instead of being thrown.
            try {
                httpURLConnection = (HttpURLConnection) httpClient.c().openConnection();
                String token = ((gb.k) tokenTask.k()).a();
                String fid = (String) idTask.k();
                httpClient.i(httpURLConnection, fid, token);
            } catch (IOException e) {
                return w7.l_2.d(
                        new bc.e_2("Failed to open HTTP stream connection", e));
            }

            w7.y_2 connectionTask = w7.l_2.e(httpURLConnection);
            return connectionTask;
        }
    }

    // Runs the previous span callback, stores the activity frame metrics and stops the performance collector
    @Override
    public void b(s3_2 span) {
        io.sentry.x_2 tracer = (io.sentry.x_2) sentryScope;
        t3_2 previousCallback = (t3_2) sentryHub;
        AtomicReference collected = (AtomicReference) extra;

        // The earlier callback sees the span before any frame work here; a null one is skipped.
        if (previousCallback != null) {
            previousCallback.b(span);
        }
        // A null ActivityRef skips all frame work, leaving only the collector step below.
        ActivityRef finishedCallback = tracer.r.i;
        if (finishedCallback != null) {
            ActivityLifecycleIntegration activityLifecycleIntegration =
                    (ActivityLifecycleIntegration) finishedCallback.integration;
            Reference reference = (WeakReference) finishedCallback.activityRef;
            String name = (String) finishedCallback.activityName;
            // The activity is held weakly and may be gone; then nothing is measured, and a warning
            // naming it is logged when options is set.
            Activity activity = (Activity) reference.get();
            if (activity != null) {
                ActivityFramesTracker framesTracker =
                        activityLifecycleIntegration.activityFramesTracker;
                SentryId transactionId = tracer.a;
                // The snapshot map and the measurement map are touched only while the tracker's
                // lock is held; try-with-resources releases it even if a step throws.
                try (ISentryLifecycleToken ignored = framesTracker.lock.acquire()) {
                    if (framesTracker.isFrameMetricsAggregatorAvailable()) {
                        IndexedRunnable removeActivity = new IndexedRunnable(framesTracker, 8, activity);
                        ActivityFramesTracker.FrameCounts metrics = null;
                        // IndexedRunnable with index 8 goes to the UI thread first. Removing the
                        // start snapshot means a second call for the same activity finds null and
                        // stores nothing.
                        framesTracker.runSafelyOnUiThread(removeActivity, null);
                        ActivityFramesTracker.FrameCounts startCounts =
                                (ActivityFramesTracker.FrameCounts) framesTracker.frameCountAtStartSnapshots.remove(activity);
                        if (startCounts != null) {
                            ActivityFramesTracker.FrameCounts endCounts = framesTracker.calculateCurrentFrameCounts();
                            if (endCounts != null) {
                                // Counts are differences from the start snapshot: a start of 100
                                // total, 4 slow and 1 frozen with an end of 160, 9 and 1 gives 60,
                                // 5 and 0.
                                metrics =
                                        new ActivityFramesTracker.FrameCounts(
                                                endCounts.totalFrames - startCounts.totalFrames,
                                                endCounts.slowFrames - startCounts.slowFrames,
                                                endCounts.frozenFrames - startCounts.frozenFrames);
                            }
                        }
                        if (metrics != null) {
                            int totalFrames = metrics.totalFrames;
                            // An all-zero difference stores nothing; any non-zero count stores all
                            // three, each with the unit "none".
                            if (totalFrames != 0
                                    || metrics.slowFrames != 0
                                    || metrics.frozenFrames != 0) {
                                MeasurementValue totalFramesCounter = new MeasurementValue(totalFrames, "none");
                                MeasurementValue slowFramesCounter =
                                        new MeasurementValue(metrics.slowFrames, "none");
                                MeasurementValue frozenFramesCounter =
                                        new MeasurementValue(metrics.frozenFrames, "none");
                                Map data = new HashMap<>();
                                data.put("frames_total", totalFramesCounter);
                                data.put("frames_slow", slowFramesCounter);
                                data.put("frames_frozen", frozenFramesCounter);
                                // Keyed by the tracer's SentryId, so a second put for the same
                                // transaction replaces the earlier map.
                                framesTracker.activityMeasurements.put(transactionId, data);
                            }
                        }
                    }
                }
            } else {
                io.sentry.v_2 options =
                        activityLifecycleIntegration.options;
                if (options != null) {
                    options
                            .getLogger()
                            .log(
                                    SentryLevel.WARNING,
                                    "Unable to track activity frames as the Activity %s has been destroyed.",
                                    name);
                }
            }
        }
        z3_2 performanceCollector =
                tracer.q;
        // Runs whether or not frames were measured. The value from j(tracer) is handed back
        // through the AtomicReference; with no collector, the reference keeps its prior value.
        if (performanceCollector != null) {
            collected.set(performanceCollector.j(tracer));
        }
    }
}
