package app.result2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import bindings.LayoutTutorialBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.two.R

/**
 * Dialog with a title, message and one button, all read from arguments. Outside touches never
 * dismiss it, and only the button navigates away from it.
 */
class ResultDialogFragment : DialogFragment() {

    private lateinit var binding: LayoutTutorialBinding

    private val argumentsLazy = lazy { arguments }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background leaves only the card's own shape and corners visible.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // With no parent, the root's layout_ attributes are not applied, so the dialog window
        // decides its size.
        val view = layoutInflater.inflate(R.layout.dialog_result, null, false)
        // Look up each required child; the last id tried is the one reported as missing.
        var missingId = R.id.btnOkay
        val btnOkay = ViewBindings.findChildViewById<MaterialButton>(view, missingId)
        if (btnOkay != null) {
            missingId = R.id.tvMessage
            val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
            if (tvMessage != null) {
                missingId = R.id.tvTitle
                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvTitle != null) {
                    // The layout root must be a MaterialCardView, or this cast throws
                    // ClassCastException.
                    binding = LayoutTutorialBinding(view as MaterialCardView, btnOkay, tvMessage, tvTitle)
                    return binding.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touches outside and back no longer cancel the dialog; back is handled by the callback
        // below.
        isCancelable = false
        // Back press is forwarded to the hosting activity instead of closing the dialog.
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // Missing arguments or keys give null, which shows as empty text.
        binding.tvTitle.text = argumentsLazy.value?.getString(ARGS_TITLE)
        binding.tvMessage.text = argumentsLazy.value?.getString(ARGS_BODY)
        binding.btnOkay.text = argumentsLazy.value?.getString(ARGS_CTA_LABEL)

        binding.btnOkay.setOnClickListener {
            // The button navigates up in the enclosing navigation graph.
            findNavController().navigateUp()
        }
    }

    companion object {
        private const val ARGS_TITLE = "title"
        private const val ARGS_BODY = "body"
        private const val ARGS_CTA_LABEL = "ctaLabel"
    }
}
