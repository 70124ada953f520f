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
import com.dalvovex.earn.money.two.databinding.FragmentLogoutBinding

/**
 * Bottom sheet asking to confirm logout. The listener arrives only through the constructor; the
 * system restores the sheet (after rotation or process death) with none, and that copy closes.
 */
class LogoutFragment(
    private val listener: LogoutListener? = null
) : BaseBottomSheet() {

    interface LogoutListener {
        fun onConfirm()
        fun onCancel()
    }

    private lateinit var binding : FragmentLogoutBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The passed inflater is unused. Inflating with a null parent means the root's own
        // layout_* attributes are not applied.
        val view = layoutInflater.inflate(R.layout.fragment_logout, null, false)
        // Binds the required views; a missing one throws with its id.
        binding = FragmentLogoutBinding.bind(view)
        return binding.root
    }

    override fun bindListeners() {}

    override fun initViews() {
        if (listener == null) return dismiss()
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
