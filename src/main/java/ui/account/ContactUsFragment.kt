/*
 * Shows a bottom sheet whose single button hands the support request to IncentUtils. The binding
 * is set in onCreateView and read in initViews, so initViews must run after onCreateView, or the
 * lateinit property throws.
 */
package ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import app.core.IncentUtils
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import com.dalvovex.earn.money.two.databinding.FragmentContactUsBinding

class ContactUsFragment : BaseBottomSheet() {

    lateinit var binding: FragmentContactUsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The local binding is the raw View from an inflate with no parent, and it shadows the
        // property, hence this.binding below.
        val binding = layoutInflater.inflate(R.layout.fragment_contact_us, null, false)
        // Binds the required views; a missing one throws with its id.
        this.binding = FragmentContactUsBinding.bind(binding)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adds nothing beyond the base class behaviour.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews() {
        with(binding) {
            // Opens the mail app on the support address.
            btnContactUs.setOnClickListener {
                // requireContext throws if the fragment is detached when the click arrives.
                IncentUtils.sendSupportEmail(requireContext())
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
