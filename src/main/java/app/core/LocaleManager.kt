package app.core

import android.app.Activity
import android.content.Context
import java.util.Locale

/**
 * The language each open screen last showed, keyed by the screen's toString(). Cleared when the
 * app goes to the background.
 */
object LocaleManager {
    val locales: MutableMap<String, Locale> = HashMap()

    val cache: MutableMap<String, Locale>
        get() = locales

    /** Rebuilds the screen so attachBaseContext wraps it in the saved language. */
    fun applyLocale(context: Context) {
        (context as? Activity)?.recreate()
    }

    /** Starts the screen again with the same intent, in the saved language. */
    fun restartActivity(activity: Activity) {
        val intent = activity.intent
        activity.finish()
        activity.startActivity(intent)
    }
}
