package language.reselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import app.core.LanguageManager
import app.core.Utility
import app.databinding.FragmentLanguageReselectionBinding
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.LanguageSelectionView
import com.dalvovex.earn.money.view.PrimaryActionButton
import java.util.Locale

/**
 * Bottom sheet for picking a language. Its own texts preview the chosen language, and both close
 * and continue only dismiss it.
 */
class LanguageReselectionFragment : BaseBottomSheet() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private lateinit var binding: FragmentLanguageReselectionBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        val inflateView: View = layoutInflater.inflate(R.layout.fragment_language_reselection, null, false)

        // Error for a required child view that the inflated layout lacks
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + inflateView.resources.getResourceName(id))

        val btnContinue = ViewBindings.findChildViewById<PrimaryActionButton>(inflateView, R.id.btnContinue)
            ?: throw missingView(R.id.btnContinue)
        val closeImg = ViewBindings.findChildViewById<AppCompatImageView>(inflateView, R.id.closeImg)
            ?: throw missingView(R.id.closeImg)
        val languageSelectionLayout = ViewBindings.findChildViewById<LanguageSelectionView>(inflateView, R.id.languageSelectionLayout)
            ?: throw missingView(R.id.languageSelectionLayout)
        // These Flow helpers are only checked for presence. The binding keeps no reference to
        // them.
        ViewBindings.findChildViewById<Flow>(inflateView, R.id.rootFlow)
            ?: throw missingView(R.id.rootFlow)
        ViewBindings.findChildViewById<Flow>(inflateView, R.id.row1)
            ?: throw missingView(R.id.row1)
        ViewBindings.findChildViewById<Flow>(inflateView, R.id.row2)
            ?: throw missingView(R.id.row2)
        val text1 = ViewBindings.findChildViewById<AppCompatTextView>(inflateView, R.id.text1)
            ?: throw missingView(R.id.text1)
        val text2 = ViewBindings.findChildViewById<AppCompatTextView>(inflateView, R.id.text2)
            ?: throw missingView(R.id.text2)

        // This cast throws ClassCastException if the layout root is not a ConstraintLayout.
        binding = FragmentLanguageReselectionBinding(
            rootView = inflateView as ConstraintLayout,
            btnContinue = btnContinue,
            closeImg = closeImg,
            languageSelectionLayout = languageSelectionLayout,
            text1 = text1,
            text2 = text2
        )
        return inflateView
    }

    override fun bindListeners() {}

    override fun initViews() {
        binding.closeImg.setOnClickListener { dismiss() }
        binding.btnContinue.setOnClickListener { dismiss() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each pick in the selection view re-localizes the texts at once, before Continue is
        // pressed.
        binding.languageSelectionLayout.setOnRefreshCallback { language ->
            localizedLanguage(language)
        }
        // The first render uses the currently selected language.
        localizedLanguage(LanguageManager.findSelectedLanguage())
    }

    fun localizedLanguage(language: Languages) {
        val ctx = context
        // With no attached context, resources stay null and no lookup is made.
        val resources = if (ctx != null) Utility.localizedResources(ctx, Locale(language.abbr)) else null
        val currentBinding = binding
        // A detached fragment skips the update and keeps its current texts.
        if (context != null) {
            currentBinding.text1.text = resources?.getString(R.string.choose_your_language)
            currentBinding.text2.text = resources?.getString(R.string.language_settings_can_be_changed_nas_per_preference_in_profile)
            currentBinding.btnContinue.text = resources?.getString(R.string.continue_text)
        }
    }
}
