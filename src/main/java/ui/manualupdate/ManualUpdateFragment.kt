package ui.manualupdate

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import app.core.Utility
import app.placeholder.EmptyScreen
import app.tasks.ClickListener
import com.dalvovex.earn.money.model.ManualUpdateModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import id.FraudDetectedBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ManualUpdateFragment : BaseBottomSheet() {
    lateinit var binding: FraudDetectedBinding

    @JvmField
    var model: ManualUpdateModel? = null

    private val viewModel: EmptyScreen by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with no parent, so the root keeps its own layout params.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_manual_update, null, false)
        // Binds the required child views; the id of the first missing one is reported.
        var missingId = R.id.actionButton
        val actionButton = ViewBindings.findChildViewById<PrimaryActionButton>(view, R.id.actionButton)
        if (actionButton != null) {
            missingId = R.id.tvDesc
            val tvDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDesc)
            if (tvDesc != null) {
                missingId = R.id.tvDescHeader
                val tvDescHeader = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvDescHeader)
                if (tvDescHeader != null) {
                    missingId = R.id.tvSubTitle
                    val tvSubTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvSubTitle)
                    if (tvSubTitle != null) {
                        missingId = R.id.tvTitle
                        val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
                        if (tvTitle != null) {
                            // The layout root must be a PrimaryCard, or this cast throws.
                            val card = view as PrimaryCard
                            binding = FraudDetectedBinding(card, actionButton, tvDesc, tvDescHeader, tvSubTitle, tvTitle)
                            return card
                        }
                    }
                }
            }
        }
        // Reports a missing child by resource name rather than by raw id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The model comes from the fragment arguments. If none is present it is null, and title
        // and description stay unset.
        model = arguments?.getParcelable("MANUAL_UPDATE_MODEL")
        val language = languageSource().currentLanguage()
        // Title and description are maps keyed by the current language. A missing entry leaves the
        // text empty.
        binding.tvTitle.text = model?.title?.get(language)
        model?.description?.get(language)?.let {
            // The text is decoded before HTML parsing. Flag 0 is the legacy HTML mode.
            binding.tvDesc.text = HtmlCompat.fromHtml(Utility.changeEncodeToDecode(it), 0)
        }
        // Needed so links in the HTML description respond to taps.
        binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
        // Dismissal is allowed only when forceUpdate is exactly false. A null model or null flag
        // blocks dismissal.
        setDismissAllowed(model?.forceUpdate == false)
    }

    override fun initViews() {
        binding.actionButton.setOnClickListener(ClickListener(1, this))
    }

    override fun bindListeners() {}

    companion object {
        const val INITIAL_INDEX = 0
    }
}
