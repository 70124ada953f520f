package app.ui.logout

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
import com.google.android.material.button.MaterialButton
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import id.LogoutBinding

/**
 * Bottom sheet asking to confirm logout. The listener arrives only through the constructor, and
 * there is no no-arg constructor.
 */
class LogoutFragment(
    private val listener: LogoutListener
) : BaseBottomSheet() {

    interface LogoutListener {
        fun onConfirm()
        fun onCancel()
    }

    private lateinit var binding : LogoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The passed inflater is unused. Inflating with a null parent means the root's own
        // layout_* attributes are not applied.
        val view = layoutInflater.inflate(R.layout.fragment_logout, null, false)
        // id of the required child currently being looked up, reported if it is missing
        var missingId = R.id.closeBtn
        val closeBtn = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.closeBtn)
        if (closeBtn != null) {
            missingId = R.id.noBtn
            val noBtn = ViewBindings.findChildViewById<MaterialButton>(view, R.id.noBtn)
            if (noBtn != null) {
                missingId = R.id.row1
                // row1 to row4, text1 and text2 are only checked for presence. None of them is
                // kept in the binding.
                if (ViewBindings.findChildViewById<Flow>(view, R.id.row1) != null) {
                    missingId = R.id.row2
                    if (ViewBindings.findChildViewById<Flow>(view, R.id.row2) != null) {
                        missingId = R.id.row3
                        if (ViewBindings.findChildViewById<Flow>(view, R.id.row3) != null) {
                            missingId = R.id.row4
                            if (ViewBindings.findChildViewById<Flow>(view, R.id.row4) != null) {
                                missingId = R.id.text1
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text1) != null) {
                                    // text2 resolves through another package's R class, so that id
                                    // must exist in this layout.
                                    missingId = ai.geemee.sdk.code.R.id.text2
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, ai.geemee.sdk.code.R.id.text2) != null) {
                                        missingId = R.id.yesBtn
                                        val yesBtn = ViewBindings.findChildViewById<PrimaryActionButton>(view, R.id.yesBtn)
                                        if (yesBtn != null) {
                                            // Throws ClassCastException if the layout root is not
                                            // a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            binding = LogoutBinding(root, closeBtn, noBtn, yesBtn)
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
        // Every missing child ends here. The message names the first missing id in check order,
        // e.g. noBtn if closeBtn exists but noBtn does not.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun bindListeners() {}

    override fun initViews() {
        // Close dismisses without notifying the listener.
        binding.closeBtn.setOnClickListener{
            dismiss()
        }

        binding.yesBtn.setOnClickListener{
            // The listener runs before dismiss. Yes and no both close the sheet afterwards.
            listener.onConfirm()
            dismiss()
        }

        binding.noBtn.setOnClickListener{
            listener.onCancel()
            dismiss()
        }
    }
}
