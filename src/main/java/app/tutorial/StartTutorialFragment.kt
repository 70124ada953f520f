package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import app.base.BaseBottomSheet
import id.ItemDailyCheckinTaskBinding

/**
 * Bottom sheet that leads into the paged tutorial through its continue button.
 */
class StartTutorialFragment :BaseBottomSheet(){
    private lateinit var binding: ItemDailyCheckinTaskBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = layoutInflater.inflate(R.layout.fragment_start_tutorial,null,false)
        // Tracks the view being checked, so the error names the first absent one in this order.
        var missingId = R.id.btn_close
        val btnClose = ViewBindings.findChildViewById<AppCompatButton>(rootView, R.id.btn_close)
        if (btnClose != null) {
            missingId = R.id.btn_continue
            val btnContinue = ViewBindings.findChildViewById<PrimaryActionButton>(rootView, R.id.btn_continue)
            if (btnContinue != null) {
                missingId = R.id.layout_img
                val layoutImg = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.layout_img)
                if (layoutImg != null) {
                    missingId = R.id.scroll_view
                    val scrollView = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.scroll_view)
                    if (scrollView != null) {
                        missingId = R.id.tv_desc
                        val tvDesc = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_desc)
                        if (tvDesc != null) {
                            missingId = R.id.tv_title
                            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tv_title)
                            if (tvTitle != null) {
                                // The layout root must be a PrimaryCard, or this cast throws
                                // ClassCastException.
                                binding = ItemDailyCheckinTaskBinding(rootView as PrimaryCard, btnClose, btnContinue, layoutImg, scrollView, tvDesc, tvTitle)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        // For example, if scroll_view and tv_desc are both absent, only scroll_view is named.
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
        binding.btnContinue.setOnClickListener {
            // Requires this sheet to be a destination in a nav graph holding this action;
            // findNavController throws when no NavController hosts it.
            val direction = StartTutorialFragmentDirections.actionStartTutorialFragmentToTutorialFragment()
            findNavController().navigate(direction)
        }
    }

    override fun bindListeners() {
    }

}
