package app.ui.sessionexpired

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import com.google.android.material.button.MaterialButton
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardListener
import com.dalvovex.earn.money.view.PrimaryActionButton
import id.SessionExpiredBinding

/**
 * Takes a DashBoardListener but keeps it as a SessionExpiredListener. That assignment compiles
 * only because one type is the other.
 */
class SessionExpiredFragment(
    listener: DashBoardListener
) : BaseBottomSheet() {

    interface SessionExpiredListener {
        fun onLogin()
        fun onContactUs()
    }

    private val listener: SessionExpiredListener = listener

    private lateinit var binding : SessionExpiredBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root's layout_* attributes are ignored.
        val view = layoutInflater.inflate(R.layout.fragment_session_expired, null, false)
        // id of the required child currently being looked up, reported if it is missing
        var missingId = R.id.contactUsBtn
        val contactUsBtn = ViewBindings.findChildViewById<MaterialButton>(view, R.id.contactUsBtn)
        if (contactUsBtn != null) {
            missingId = R.id.loginBtn
            val loginBtn = ViewBindings.findChildViewById<PrimaryActionButton>(view, R.id.loginBtn)
            if (loginBtn != null) {
                // Rows and texts are only checked for presence. The binding keeps just the two
                // buttons and the root.
                missingId = R.id.row2
                if (ViewBindings.findChildViewById<Flow>(view, R.id.row2) != null) {
                    missingId = R.id.row3
                    if (ViewBindings.findChildViewById<Flow>(view, R.id.row3) != null) {
                        missingId = R.id.row4
                        if (ViewBindings.findChildViewById<Flow>(view, R.id.row4) != null) {
                            missingId = R.id.text1
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text1) != null) {
                                missingId = ai.geemee.sdk.code.R.id.text2
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, ai.geemee.sdk.code.R.id.text2) != null) {
                                    // Throws ClassCastException if the layout root is not a
                                    // ConstraintLayout.
                                    val root = view as ConstraintLayout
                                    binding = SessionExpiredBinding(root, contactUsBtn, loginBtn)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message names the first missing id in check order.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps no longer dismiss the sheet. Neither button dismisses it
        // either, so closing it is left to the listener.
        setCancelable(false)
    }

    override fun bindListeners() {}

    override fun initViews() {
        // Buttons only notify the listener and leave the sheet open.
        binding.loginBtn.setOnClickListener{
            listener.onLogin()
        }

        binding.contactUsBtn.setOnClickListener{
            listener.onContactUs()
        }
    }
}
