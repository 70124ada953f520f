package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import app.base.BaseBottomSheet
import id.CancelTutorialBinding

/**
 * Bottom sheet closed only through its two buttons, both of which just dismiss it.
 */
class CancelTutorialFragment :BaseBottomSheet(){
    private lateinit var binding: CancelTutorialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so the root's own layout params are not resolved against a
        // container.
        val rootView = layoutInflater.inflate(R.layout.fragment_cancel_tutorial,null,false)
        // Every view of the layout must exist; the binding keeps only the buttons
        var missingId = R.id.body
        if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.body) != null) {
            missingId = R.id.btn_close
            val btnClose = ViewBindings.findChildViewById<AppCompatImageButton>(rootView, R.id.btn_close)
            if (btnClose != null) {
                missingId = R.id.btn_okay
                val btnOkay = ViewBindings.findChildViewById<PrimaryActionButton>(rootView, R.id.btn_okay)
                if (btnOkay != null) {
                    missingId = R.id.lottie
                    if (ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.lottie) != null) {
                        missingId = R.id.tv_desc
                        if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_desc) != null) {
                            missingId = R.id.tv_title
                            if (ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_title) != null) {
                                // The layout root must be a PrimaryCard, or this cast throws
                                // ClassCastException.
                                binding = CancelTutorialBinding(rootView as PrimaryCard, btnClose, btnOkay)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside touches no longer dismiss the sheet.
        isCancelable = false
    }

    override fun initViews() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnOkay.setOnClickListener {
            dismiss()
        }
    }

    override fun bindListeners() {
    }

}
