/*
 * Builds usage records for user-installed apps over the past year, most recently used first. Usage
 * from IncentUtils.queryUsageStats is matched by package name against
 * IncentUtils.loadInstalledApps. Matches are appended to the caller's list, and a sorted copy is
 * returned.
 */
package app.core

import android.content.pm.ApplicationInfo
import com.dalvovex.earn.money.model.BasketStats
import java.util.Calendar

object AppUsageStatsLoader {

    suspend operator fun invoke(stats: ArrayList<BasketStats>): List<BasketStats> = load(stats)

    suspend fun load(stats: ArrayList<BasketStats>): List<BasketStats> {
        val installedApps = IncentUtils.loadInstalledApps()
        val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -365) }
        val end = Calendar.getInstance()

        val usageMap = IncentUtils.queryUsageStats(start.timeInMillis, end.timeInMillis)

        // Packages with usage but no installed entry are skipped, including this app, which
        // loadInstalledApps leaves out.
        usageMap.entries.forEach { (pkg, usage) ->
            val info = installedApps[pkg] ?: return@forEach
            if ((info.flags and ApplicationInfo.FLAG_SYSTEM) == 0 &&
                            (info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                stats.add(
                        BasketStats(
                                packageInfo = info,
                                lastUsedTime = usage?.lastTimeUsed ?: 0L,
                                totalTimeInForeground = usage?.totalTimeInForeground ?: 0L
                        )
                )
            }
        }
        return stats.sortedWith(LastUsedComparator())
    }

    private class LastUsedComparator : Comparator<BasketStats> {
        /**
         * The arguments are swapped so a larger lastUsedTime sorts first, e.g. 200 before 100.
         */
        override fun compare(lhs: BasketStats, rhs: BasketStats): Int =
                compareValues(rhs.lastUsedTime, lhs.lastUsedTime)
    }
}
