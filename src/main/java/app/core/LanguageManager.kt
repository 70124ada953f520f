/*
 * Applies and remembers the app's display language. updateContextLocale saves the language code,
 * makes it the default locale, and returns a context configured with that locale and its layout
 * direction. findSelectedLanguage maps the saved code back to a Languages entry. Both use the
 * SecurePreferences instance, which is fetched from Koin on first use.
 */
package app.core

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.edit
import com.dalvovex.earn.money.model.Languages
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.util.Locale

object LanguageManager : KoinComponent {
    private val preferencesDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SecurePreferences>()
    }

    val preferences: SecurePreferences
        get() = preferencesDelegate.value

    fun setLanguage(context: Context?, language: String): Context? = updateContextLocale(context, language)

    /**
     * With nothing saved, the code is "en"; a saved code that matches no item in languageItems
     * also falls back to English.
     */
    fun findSelectedLanguage(): Languages {
        return OfferFilterState.languageItems.find {
            it.language.abbr == preferencesDelegate.value.getSelectedLanguage()
        }?.language ?: Languages.English
    }

    /**
     * A null context returns null before anything is saved. The write uses the same literal key
     * that SecurePreferences.getSelectedLanguage reads, under that class's lock. Locale.setDefault
     * changes the default for the whole process, not only for the returned context.
     */
    fun updateContextLocale(context: Context?, language: String): Context? {
        if (context == null) {
            return null
        }

        val preferences = preferencesDelegate.value
        synchronized(preferences.lock) {
            preferences.prefs.edit {
                putString("SELECTED_LANGUAGE", language)
            }
        }

        val locale = Locale(language)
        Locale.setDefault(locale)
        val config: Configuration = context.resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        return context.createConfigurationContext(config)
    }
}
