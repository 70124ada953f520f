/*
 * Callback for a language being chosen, passed as a string, or for the selection being dismissed.
 */
package app.language

interface LanguageListener {

    fun onLanguageSelected(language: String)
    fun onDismiss()
}
