/*
 * Checks the usage-stats app op for the given uid and package without throwing and returns the
 * AppOpsManager mode.
 */
package app.tasks;

import android.app.AppOpsManager;

public final class UsageStatsChecker {

    public static int checkUsageStatsOp(AppOpsManager appOpsManager, int uid, String packageName) {
        return appOpsManager.unsafeCheckOpNoThrow("android:get_usage_stats", uid, packageName);
    }

}
