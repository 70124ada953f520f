/*
 * Acts as a cursor handler that reads a single millisecond value and pairs it with a time fixed at
 * construction.
 */
package app.callbacks3;

import android.database.Cursor;

import com.google.android.datatransport.runtime.firebase.transport.TimeWindow;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public final class LastUploadReader implements SQLiteEventStore.Function {
    public final long timestampMs;

    // Builds the window from the last metrics upload up to the given time
    @Override
    public final Object apply(Object obj) {
        long currentTimeMillis = this.timestampMs;
        Cursor cursor = (Cursor) obj;
        // The result of moveToNext is not checked, so the cursor must hold at least one row before
        // column 0 is read as the window start.
        cursor.moveToNext();
        long lastUploadMs = cursor.getLong(0);
        return new TimeWindow(lastUploadMs, currentTimeMillis);
    }

    public LastUploadReader(long timestampMs) {
        this.timestampMs = timestampMs;
    }
}
