package app.bundle;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.Locale;

/* Utility class for distinguishing platform versions not yet included in SDK_INT */
public final class SdkVersions {
    /**
     * Returns whether the device runs Android S or a pre-release build of it.
     *
     * @deprecated
     */
    @Deprecated
    @SuppressLint("RestrictedApi")
    public static boolean isAtLeastS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        }
        // Preview builds report the previous SDK_INT with CODENAME set to the upcoming release.
        // "REL" marks a final build. The codename check is a plain string comparison, so "T" also
        // counts as at least "S".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && !"REL".equals(Build.VERSION.CODENAME)
                && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT)
                    .compareTo("S") >= 0;
    }

    /**
     * Returns whether the device runs Android Tiramisu or a pre-release build of it.
     *
     * @see #isAtLeastS()
     */
    public static boolean isAtLeastTiramisu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        // Both sides are uppercased before the string comparison, so a later codename such as
        // "UpsideDownCake" still compares at or above "TIRAMISU".
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
                && !"REL".equals(Build.VERSION.CODENAME)
                && Build.VERSION.CODENAME.toUpperCase(Locale.ROOT)
                    .compareTo("Tiramisu".toUpperCase(Locale.ROOT)) >= 0;
    }

}
