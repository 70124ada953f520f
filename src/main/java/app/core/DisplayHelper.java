/*
 * Static helpers for unit conversion, joining strings and mapping small integer codes to names,
 * plus a success listener that ignores its result.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;

public final class DisplayHelper implements com.google.android.gms.tasks.OnSuccessListener<Object> {
    /**
     * Uses the system display metrics, not those of a Context, and rounds to the nearest int.
     */
    public static int dpToPx(int i, float f) {
        return Math.round(TypedValue.applyDimension(i, f, Resources.getSystem().getDisplayMetrics()));
    }

    public static void appendSeparated(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    @Override
    public void onSuccess(Object result) {
    }

    public static String documentTypeName(int i) {
        // Any code other than 1 or 2 yields the four-letter string "null".
        return i == 1 ? "Document" : i == 2 ? "RenderOptions" : "null";
    }

    public static String schedulerName(int i) {
        if (i == 1) {
            return "Singleton";
        }
        if (i == 2) {
            return "Factory";
        }
        if (i == 3) {
            return "Scoped";
        }
        // Codes outside 1 to 3 end in a NullPointerException.
        throw null;
    }
}
