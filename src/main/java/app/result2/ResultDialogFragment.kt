/*
 * Shows a non-cancelable dialog whose title, message and button label come from its arguments
 * bundle. Back presses go to the hosting activity, and the button pops the dialog through
 * navigation.
 */
package app.result2

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import com.dalvovex.earn.money.two.databinding.DialogResultBinding

class ResultDialogFragment : DialogFragment() {

    private lateinit var binding: DialogResultBinding

    /**
     * Reads arguments once, on first access during onViewCreated; a bundle replaced afterwards is
     * not seen.
     */
    private val argumentsLazy = lazy { arguments }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The transparent window lets the inflated layout's own background define the dialog's
        // shape.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        binding = DialogResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Disables outside-touch and back dismissal; the callback below takes over back instead.
        isCancelable = false
        // Back press is forwarded to the hosting activity instead of closing the dialog.
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        })

        // A missing bundle or key yields null, which shows as empty text.
        binding.tvTitle.text = argumentsLazy.value?.getString(ARGS_TITLE)
        binding.tvMessage.text = argumentsLazy.value?.getString(ARGS_BODY)
        binding.btnOkay.text = argumentsLazy.value?.getString(ARGS_CTA_LABEL)

        binding.btnOkay.setOnClickListener {
            findNavController().navigateUp()
        }
    }

    /**
     * Callers must use these exact keys when building the arguments bundle.
     */
    companion object {
        private const val ARGS_TITLE = "title"
        private const val ARGS_BODY = "body"
        private const val ARGS_CTA_LABEL = "ctaLabel"
    }
}
