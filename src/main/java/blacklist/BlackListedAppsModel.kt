/*
 * Pairs an app's display name with its icon drawable as one value type.
 */
package blacklist

import android.graphics.drawable.Drawable

data class BlackListedAppsModel(val appName: String , val appIcon: Drawable)
