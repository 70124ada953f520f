package com.dalvovex.earn.money.ui.languageselection.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseFragment
import app.core.LanguageManager
import app.core.Utility
import app.databinding.FragmentLanguageSelectionBinding
import app.ui.clicks.DispatchClickListener
import app.views.ViewFinder
import com.google.android.material.checkbox.MaterialCheckBox
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.LanguageSelectionView
import com.dalvovex.earn.money.view.PrimaryActionButton
import java.util.Locale

/**
 * Shows the language picker and fills its own labels from Resources built for the chosen
 * language's locale.
 */
class LanguageSelectionFragment() : BaseFragment() {

    var localizedResources: Resources? = null
    /**
     * Assigned only in onCreateView, and only after every required view has been found.
     */
    lateinit var binding: FragmentLanguageSelectionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(R.layout.fragment_language_selection, null, false)
        // missingId always holds the id of the view being checked. When a lookup returns null,
        // control falls through to the throw below, which names that view. The checks run in a
        // fixed order, so only the first missing view is reported.
        var missingId = R.id.btnContinue
        val btnContinue = ViewFinder.findChildViewById(view, R.id.btnContinue) as PrimaryActionButton?
        if (btnContinue != null) {
            // Some ids come from the ai.geemee.sdk.code R class. They must still resolve to views
            // inside this layout.
            missingId = ai.geemee.sdk.code.R.id.checkbox
            val checkbox = ViewFinder.findChildViewById(view, ai.geemee.sdk.code.R.id.checkbox) as MaterialCheckBox?
            if (checkbox != null) {
                missingId = ai.geemee.sdk.code.R.id.image
                // image, layout_checkbox, row2 and sikka only have to exist. They are not stored
                // in the binding.
                if (ViewFinder.findChildViewById(view, ai.geemee.sdk.code.R.id.image) as AppCompatImageView? != null) {
                    missingId = R.id.languageSelectionLayout
                    val languageSelectionLayout =
                        ViewFinder.findChildViewById(view, R.id.languageSelectionLayout) as LanguageSelectionView?
                    if (languageSelectionLayout != null) {
                        missingId = R.id.layout_checkbox
                        if (ViewFinder.findChildViewById(view, R.id.layout_checkbox) as ConstraintLayout? != null) {
                            missingId = R.id.row2
                            if (ViewFinder.findChildViewById(view, R.id.row2) as Flow? != null) {
                                missingId = R.id.sikka
                                if (ViewFinder.findChildViewById(view, R.id.sikka) as AppCompatTextView? != null) {
                                    missingId = R.id.text1
                                    val text1 = ViewFinder.findChildViewById(view, R.id.text1) as AppCompatTextView?
                                    if (text1 != null) {
                                        missingId = ai.geemee.sdk.code.R.id.text2
                                        val text2 = ViewFinder.findChildViewById(
                                            view,
                                            ai.geemee.sdk.code.R.id.text2
                                        ) as AppCompatTextView?
                                        if (text2 != null) {
                                            missingId = R.id.tv_tnc
                                            val tvTnc =
                                                ViewFinder.findChildViewById(view, R.id.tv_tnc) as AppCompatTextView?
                                            if (tvTnc != null) {
                                                missingId = R.id.welcomeTo
                                                val welcomeTo = ViewFinder.findChildViewById(
                                                    view,
                                                    R.id.welcomeTo
                                                ) as AppCompatTextView?
                                                if (welcomeTo != null) {
                                                    // Reached only when every lookup above returned a
                                                    // view.
                                                    val root = view as ConstraintLayout
                                                    binding = FragmentLanguageSelectionBinding(
                                                        root, btnContinue, checkbox, languageSelectionLayout,
                                                        text1, text2, tvTnc, welcomeTo
                                                    )
                                                    return root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every refresh from the picker applies the labels again for the language it reports.
        binding.languageSelectionLayout.setOnRefreshCallback { language: Languages ->
            applyLanguage(language)
        }
        // The first pass uses the stored selection, so the labels match it before the user picks
        // anything.
        applyLanguage(LanguageManager.findSelectedLanguage())
    }

    fun applyLanguage(language: Languages) {
        // With no context, localizedResources becomes null and the labels stay as they are. The
        // Locale is built from abbr alone, so "en" gives language "en" with no country.
        localizedResources = context?.let { Utility.localizedResources(it, Locale(language.abbr)) }
        binding.apply {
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
        // binding is lateinit, so this throws UninitializedPropertyAccessException if it runs
        // before onCreateView has assigned it.
        binding.btnContinue.setOnClickListener(DispatchClickListener(binding, 1, this))
    }

    override fun bindListeners() {

    }
}
