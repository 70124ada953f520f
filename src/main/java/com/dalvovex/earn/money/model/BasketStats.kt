/*
 * Holds one app's info with its last-use and total foreground-time figures.
 */
package com.dalvovex.earn.money.model

import android.content.pm.ApplicationInfo

data class BasketStats(
    val packageInfo: ApplicationInfo,
    val lastUsedTime: Long,
    val totalTimeInForeground: Long
)
