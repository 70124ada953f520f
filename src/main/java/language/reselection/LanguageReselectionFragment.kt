/*
 * Drives a language bottom sheet whose own texts are redrawn in the language being previewed. This
 * happens once for the saved language when the view is created, then again on each refresh
 * callback from the picker. The binding is assigned in onCreateView, so initViews and
 * localizedLanguage must not touch it before then, or the lateinit access throws.
 */
package language.reselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheet
import app.core.LanguageManager
import app.core.LocaleManager
import app.core.localizedResources
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentLanguageReselectionBinding
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale

/**
 * Bottom sheet for picking a language. Its own texts preview the chosen language; close only
 * dismisses it, continue saves the picked language and rebuilds the host screen in it.
 */
class LanguageReselectionFragment : BaseBottomSheet() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var binding: FragmentLanguageReselectionBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLanguageReselectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindListeners() {}

    override fun initViews() {
        binding.closeImg.setOnClickListener { dismiss() }
        binding.btnContinue.setOnClickListener { onContinueClicked() }
    }

    /** As the first-run picker's Continue: the language's push topic, the saved locale, then the screen again. */
    private fun onContinueClicked() {
        // The selection and the activity are read before dismiss, so the later steps use values
        // captured while the sheet was still showing.
        val picked = binding.languageSelectionLayout.getSelectedLanguage()
        val activity = activity
        // The sheet closes even when nothing is picked or there is no activity, and in that case
        // nothing else happens.
        dismiss()
        if (picked == null || activity == null) return
        // The push topic uses the language's name, while the locale steps below use its abbr.
        FirebaseMessaging.getInstance().subscribeToTopic(picked.language.name)
        LanguageManager.updateContextLocale(activity, picked.language.abbr)
        LocaleManager.applyLocale(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each language the picker reports re-localizes the title, hint and button text of this
        // sheet. Nothing is saved until continue is pressed.
        binding.languageSelectionLayout.setOnRefreshCallback { language ->
            localizedLanguage(language)
        }
        localizedLanguage(LanguageManager.findSelectedLanguage())
    }

    fun localizedLanguage(language: Languages) {
        val ctx = context
        // Resources are built for Locale(language.abbr) from the current context. With no context
        // they stay null.
        val resources = if (ctx != null) ctx.localizedResources(Locale(language.abbr)) else null
        val currentBinding = binding
        // Texts are set only while a context exists, so a detached fragment keeps its previous
        // texts.
        if (context != null) {
            currentBinding.text1.text = resources?.getString(R.string.choose_your_language)
            currentBinding.text2.text = resources?.getString(R.string.language_settings_can_be_changed_nas_per_preference_in_profile)
            currentBinding.btnContinue.text = resources?.getString(R.string.continue_text)
        }
    }
}
