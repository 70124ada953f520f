/*
 * Holds one static table of wake locks keyed by integer id, plus a counter for ids.
 */
package app.wakelock;

import android.content.BroadcastReceiver;
import android.os.PowerManager;
import android.util.SparseArray;

@Deprecated
public abstract class WakeLockBroadcastReceiver extends BroadcastReceiver {
	public static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<>();
	public static int nextId = 1;
}
