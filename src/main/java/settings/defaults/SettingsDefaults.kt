/*
 * Holds a Java-visible field initialised to AnalyticsLogger.DEFAULT.
 */
package settings.defaults

import app.analytics.AnalyticsLogger

class SettingsDefaults {
    @JvmField
    val defaults: AnalyticsLogger = AnalyticsLogger.DEFAULT
}
