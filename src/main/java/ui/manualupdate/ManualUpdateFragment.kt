/*
 * Shows a bottom sheet describing an app update from a ManualUpdateModel passed in the arguments
 * under "MANUAL_UPDATE_MODEL". onCreateView inflates and binds the layout. onViewCreated then
 * reads the model, fills the title and HTML description for the selected language, and decides
 * whether the sheet can be dismissed. The action button opens the model's download link. initViews
 * reads the lateinit binding, so it must run only after onCreateView has set it.
 */
package ui.manualupdate

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import app.base.BaseBottomSheet
import app.core.Utility
import app.placeholder.EmptyScreen
import app.core.IncentUtils
import app.core.LanguageManager
import com.dalvovex.earn.money.model.ManualUpdateModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.BottomSheetManualUpdateBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class ManualUpdateFragment : BaseBottomSheet() {
    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    lateinit var binding: BottomSheetManualUpdateBinding

    @JvmField
    var model: ManualUpdateModel? = null

    private val viewModel: EmptyScreen by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent and not attached; the fragment framework adds the returned
        // root.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_manual_update, null, false)
        // Binds the required views; a missing one throws with its id.
        binding = BottomSheetManualUpdateBinding.bind(view)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Null when there are no arguments or no such key. In that case the title is cleared and
        // the description keeps its layout text.
        model = arguments?.getParcelable("MANUAL_UPDATE_MODEL")
        val language = LanguageManager.findSelectedLanguage().abbr
        // Title and description are maps keyed by the current language code, e.g. "en". A missing entry leaves the
        // text empty.
        binding.tvTitle.text = model?.title?.get(language)
        model?.description?.get(language)?.let {
            // The text is decoded by Utility.changeEncodeToDecode before HTML parsing. Flag 0
            // selects legacy HTML mode.
            binding.tvDesc.text = HtmlCompat.fromHtml(Utility.changeEncodeToDecode(it), 0)
        }
        // Makes links in the rendered HTML clickable.
        binding.tvDesc.movementMethod = LinkMovementMethod.getInstance()
        // Only an explicit false makes the sheet cancelable. True, a null flag or a null model
        // keeps it non-dismissable.
        isCancelable = model?.forceUpdate == false
    }

    override fun initViews() {
        // The action opens the update's download link.
        binding.actionButton.setOnClickListener {
            // Without a model or a link, the tap does nothing.
            model?.downloadLink?.let { IncentUtils.openUrl(context, it) }
        }
    }

    override fun bindListeners() {}

    companion object {
        const val INITIAL_INDEX = 0
    }
}
