package ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import databinding.AccountSuspendedBinding

class AccountSuspendedFragment : BaseBottomSheet() {

    lateinit var binding: AccountSuspendedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so no container applies layout params to the root.
        val binding = layoutInflater.inflate(R.layout.fragment_account_suspended, null, false)
        // missingId always holds the ID being looked up, so the error names the first absent view
        // in order: button, cross image, desc, title.
        var missingId = R.id.btn_contact_us
        val btnContactUs: PrimaryActionButton? = ViewBindings.findChildViewById(binding, R.id.btn_contact_us)
        if (btnContactUs != null) {
            missingId = R.id.cross_img
            val crossImg: AppCompatImageView? =
                ViewBindings.findChildViewById(binding, R.id.cross_img)
            if (crossImg != null) {
                missingId = R.id.desc
                val desc: AppCompatTextView? =
                    ViewBindings.findChildViewById(binding, R.id.desc)
                if (desc != null) {
                    // title's ID comes from another library's R class, not the app's.
                    missingId = ai.geemee.sdk.code.R.id.title
                    val title: AppCompatTextView? =
                        ViewBindings.findChildViewById(binding, ai.geemee.sdk.code.R.id.title)
                    if (title != null) {
                        // The layout root must be a PrimaryCard, or this cast throws
                        // ClassCastException.
                        val card = binding as PrimaryCard
                        this.binding = AccountSuspendedBinding(card, btnContactUs, crossImg, desc, title)
                        return card
                    }
                }
            }
        }
        val resourceName = binding.resources.getResourceName(missingId)
        // Throwing here means binding is never left uninitialized for initViews.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        with(binding) {
            btnContactUs.setOnClickListener {
            }
        }
    }

    override fun bindListeners() {
        //Do Nothing
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
