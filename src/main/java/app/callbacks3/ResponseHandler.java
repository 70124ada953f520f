/*
 * Gives one object with three final, untyped fields two unrelated jobs, with each method casting
 * the fields to what it needs. The a method routes a request result to a setup callback. A
 * readable body is handed on as a JSONObject, JSONArray or plain string, and then the static w is
 * called with true. A result whose a() is false goes to onError, and w is called with false. The
 * apply method builds a ClientMetrics report from a cursor of dropped-event rows, adding the
 * window since the last metrics upload, the database size in bytes and the package name.
 */
package app.callbacks3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.GlobalMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics;
import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import io.privonor.sdk.c0_2;
import io.privonor.sdk.f0_2;
import io.privonor.sdk.q0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import errortracking.d0;

public final class ResponseHandler implements
        SQLiteEventStore.Function,
        q0_2.a_2,
        io.sentry.android.core.a_2.a_3 {
    /**
     * The a method reads these as the SDK, the application context and the listener for w. The
     * apply method reads them as the SQLiteEventStore, a source-to-drops map that it fills in
     * place, and the ClientMetrics.Builder whose fields it overwrites.
     */
    public final Object privonorSdk;
    public final Object context;
    public final Object callback;

    public ResponseHandler(Object privonorSdk, Object context, Object callback) {
        this.privonorSdk = privonorSdk;
        this.context = context;
        this.callback = callback;
    }

    // Passes the parsed body to the callback and reports success or failure to the SDK
    public final void a(sh.j_2 result, f0_2 privonorResponseSetupCallback) {
        io.privonor.sdk.y_2 sdk = (io.privonor.sdk.y_2) privonorSdk;
        Context applicationContext = (Context) context;
        d0 listener = (d0) callback;

        // Both failures on the true side call onError and then throw c0_2, so w runs with true
        // only after the body was handed on without error.
        if (result.a()) {
            String body = result.b;
            if (body != null) {

                try {
                    // Only the first character picks the form. A body starting with "{" or "["
                    // must parse; one with leading whitespace or any other start is passed on as
                    // the raw string.
                    if (body.startsWith("{")) {
                        privonorResponseSetupCallback.onResponse(new JSONObject(body));
                    } else if (body.startsWith("[")) {
                        privonorResponseSetupCallback.onResponse(new JSONArray(body));
                    } else {
                        privonorResponseSetupCallback.onResponse(body);
                    }
                } catch (JSONException e) {
                    // Code 805 goes both into the error given to onError and into the thrown c0_2,
                    // and onError runs first.
                    sh.f0_2 error =
                            new sh.f0_2(
                                    805,
                                    b7.b_2.l("Error parsing JSON response ", body),
                                    e);
                    privonorResponseSetupCallback.onError(error);
                    throw new c0_2(805, error);
                }
                io.privonor.sdk.y_2.w(applicationContext, listener, true);
            } else {
                // A true result with a null body still throws; with no error object the code stays
                // 0 and onError receives null.
                int errorCode = 0;
                sh.f0_2 error2 = result.c;
                if (error2 != null) {
                    errorCode = error2.r;
                }
                privonorResponseSetupCallback.onError(error2);
                throw new c0_2(errorCode, "result == null", error2);
            }
        } else {
            // This branch never throws; result.c goes to onError as it is.
            privonorResponseSetupCallback.onError(result.c);
            io.privonor.sdk.y_2.w(applicationContext, listener, false);
        }
    }

    /**
     * Reads rows of log source, reason number and count, and appends one LogEventDropped per row
     * to that source's list, which is created on first sight. A source with several reasons
     * therefore gets several entries.
     */
    @Override
    public final Object apply(Object o) {
        SQLiteEventStore store = (SQLiteEventStore) privonorSdk;
        Map<String, List<LogEventDropped>> map = (Map<String, List<LogEventDropped>>) this.context;
        ClientMetrics.Builder builder = (ClientMetrics.Builder) callback;
        Cursor cursor = (Cursor) o;

        LogEventDropped.Reason reason_unknown = LogEventDropped.Reason.REASON_UNKNOWN;
        while (cursor.moveToNext()) {
            String logSource = cursor.getString(0);
            int reasonNumber = cursor.getInt(1);
            LogEventDropped.Reason reason;
            // Maps the stored reason number onto a drop reason
            if (reasonNumber != 0) {
                // Numbers 1 to 6 map in the order below; for example, 4 gives MAX_RETRIES_REACHED.
                // Any other non-zero number is passed with the SQLiteEventStore tag to c6.a_2.a
                // and treated as REASON_UNKNOWN, like 0.
                reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
                if (reasonNumber != 1) {
                    reason = LogEventDropped.Reason.CACHE_FULL;
                    if (reasonNumber != 2) {
                        reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
                        if (reasonNumber != 3) {
                            reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
                            if (reasonNumber != 4) {
                                reason = LogEventDropped.Reason.INVALID_PAYLOD;
                                if (reasonNumber != 5) {
                                    reason = LogEventDropped.Reason.SERVER_ERROR;
                                    if (reasonNumber != 6) {
                                        c6.a_2.a(
                                                reasonNumber,
                                                "SQLiteEventStore",
                                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                                        reason = reason_unknown;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                reason = reason_unknown;
            }
            long droppedCount = cursor.getLong(2);
            if (!map.containsKey(logSource)) {
                map.put(logSource, new ArrayList<>());
            }
            map.get(logSource).add(new LogEventDropped(droppedCount, reason));
        }
        // Iterates the whole map, so sources already in it before apply began are reported too,
        // each as one LogSourceMetrics added to builder.b.
        for (Map.Entry entry : map.entrySet()) {
            int const_val = LogSourceMetrics.c;
            new ArrayList();
            String sourceName = (String) entry.getKey();
            List droppedEvents = (List) entry.getValue();
            LogSourceMetrics logSourceMetrics =
                    new LogSourceMetrics(sourceName, Collections.unmodifiableList(droppedEvents));
            builder.b.add(logSourceMetrics);
        }
        long utc_event_time_ms = store.wallClock.getTime();
        SQLiteDatabase database = store.getDb();
        // The window is read inside a transaction that is marked successful only after
        // tryWithCursor returns; endTransaction runs in finally either way.
        database.beginTransaction();
        TimeWindow timeWindow;
        try {
            String sql =
                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1";
            LastUploadReader lastUploadReader =
                    new LastUploadReader(utc_event_time_ms);
            timeWindow =
                    (TimeWindow)
                            SQLiteEventStore.tryWithCursor(
                                    database.rawQuery(sql, new String[0]), lastUploadReader);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        builder.a = timeWindow;
        long pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
        // Despite its name, this holds the database size in bytes: page size times page count,
        // e.g. 4096 × 250 = 1,024,000. The limit beside it comes from EventStoreConfig.DEFAULT.
        long pageSize =
                store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        long const_val2 = EventStoreConfig.DEFAULT.maxStorageSizeInBytes;
        StorageMetrics storageMetrics = new StorageMetrics(pageSize, const_val2);
        builder.c = new GlobalMetrics(storageMetrics);
        builder.d = store.packageName.get();
        return new ClientMetrics(
                builder.a, Collections.unmodifiableList(builder.b), builder.c, builder.d);
    }
}
