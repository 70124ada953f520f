/*
 * Lets the user pick an app language and accept the privacy policy before sign-in. The selection
 * layout reports each choice through its refresh callback. applyLanguage reloads the screen's
 * texts from resources localized to that language's abbr and keeps those resources for later
 * toasts. The continue button, wired in initViews, checks the policy box and the selection, then
 * stores the choice and opens GoogleSignInActivity.
 */
package com.dalvovex.earn.money.ui.languageselection.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.widget.Toast
import androidx.core.content.edit
import app.base.BaseFragment
import app.core.LanguageManager
import app.core.SecurePreferences
import app.core.localizedResources
import app.core.showToast
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentLanguageSelectionBinding
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.splash.BootActivity
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Locale
import org.koin.android.ext.android.get

class LanguageSelectionFragment() : BaseFragment() {

    /**
     * Resources for the language last applied. The value is null before the first applyLanguage or
     * when the fragment had no context, and the policy error toast is then skipped.
     */
    var localizedResources: Resources? = null
    lateinit var binding: FragmentLanguageSelectionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLanguageSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.languageSelectionLayout.setOnRefreshCallback { language: Languages ->
            applyLanguage(language)
        }
        // Renders the initial texts in the language LanguageManager reports as selected, before
        // any tap.
        applyLanguage(LanguageManager.findSelectedLanguage())
    }

    fun applyLanguage(language: Languages) {
        // Builds resources for Locale(language.abbr) from the fragment's context, so texts change
        // without altering the app's locale.
        localizedResources = context?.let { it.localizedResources(Locale(language.abbr)) }
        binding.apply {
            // With no context or no resources, no text is changed and the previous texts stay on
            // screen.
            if (context != null){
                localizedResources?.let { resources ->
                    welcomeTo.text = resources.getString(R.string.welcome_to)
                    text1.text = resources.getString(R.string.choose_your_language)
                    text2.text =
                        resources.getString(R.string.language_settings_can_be_changed_nas_per_preference_in_profile)
                    tvTnc.text = resources.getString(R.string.accept_privacy_policy_error)
                    btnContinue.text = resources.getString(R.string.continue_text)
                }
            }
        }
    }

    override fun initViews() {
        binding.btnContinue.setOnClickListener { onContinueClicked() }
    }

    /**
     * An unchecked privacy box only shows the error toast. Otherwise the chosen language's push
     * topic is subscribed, the language is saved and marked chosen, and sign-in opens in it.
     */
    private fun onContinueClicked() {
        if (!binding.checkbox.isChecked) {
            localizedResources?.getString(R.string.accept_privacy_policy_error)?.let {
                showToast(Toast.LENGTH_SHORT, activity, it)
            }
            return
        }
        // Without a selected language the click does nothing, and no toast is shown.
        val selectedLanguage = binding.languageSelectionLayout.getSelectedLanguage() ?: return
        // The topic is the enum constant's name, not its abbr. The subscription is requested
        // before the activity check, so it still happens if the fragment is detached.
        FirebaseMessaging.getInstance().subscribeToTopic(selectedLanguage.language.name)
        val activity = activity ?: return
        // Applies the chosen locale to the hosting activity before sign-in opens.
        LanguageManager.updateContextLocale(activity, selectedLanguage.language.abbr)
        val preferences = get<SecurePreferences>()
        // Writes under preferences.lock, so the edit does not interleave with other writers that
        // take the same lock. The edit extension applies asynchronously by default.
        synchronized(preferences.lock) {
            preferences.prefs.edit { putBoolean(BootActivity.LANGUAGE_SELECTED, true) }
        }
        startActivity(Intent(activity, GoogleSignInActivity::class.java))
        // Finishing removes this screen, so back from sign-in does not return to language
        // selection.
        activity.finish()
    }

    override fun bindListeners() {

    }
}
