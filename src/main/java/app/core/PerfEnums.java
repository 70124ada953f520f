/*
 * Static arithmetic and code-to-name helpers, plus a failure listener that ignores the exception.
 */
package app.core;

public final class PerfEnums implements com.google.android.gms.tasks.OnFailureListener {
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        // Multiplies before the truncating division: (5, 3, 2, 1) gives 15 / 2 = 7, plus 1 = 8. i3
        // of zero throws ArithmeticException, and a large product overflows int.
        return ((i * i2) / i3) + i4;
    }

    @Override
    public void onFailure(Exception exc) {
    }

    public static String modeName(int i) {
        if (i == 1) {
            return "BASE";
        }
        if (i == 2) {
            return "REALTIME";
        }
        // Codes other than 1 or 2 end in a NullPointerException.
        throw null;
    }

    public static String statusName(int i) {
        return i == 1 ? "OK" : i == 2 ? "TRANSIENT_ERROR" : i == 3 ? "FATAL_ERROR" : i == 4 ? "INVALID_PAYLOAD" : "null";
    }
}
