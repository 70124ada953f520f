package app.language2

/** Host of LanguageSelectionFragment2: told when the user continues with the shown language. */
interface LanguageSelectionListener {
    fun onLanguageSelected()
}
