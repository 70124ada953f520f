/*
 * Shows a bottom sheet the user cannot dismiss, with one button that opens the contact-us sheet.
 * The view is inflated and bound in onCreateView and made non-cancelable in onViewCreated. Its
 * button is wired in initViews, which needs the binding to be set first.
 */
package ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import com.dalvovex.earn.money.two.databinding.FragmentAccountOnHoldBinding

class AccountOnHoldFragment : BaseBottomSheet() {

    lateinit var binding: FragmentAccountOnHoldBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout_ attributes are ignored. The local binding holds
        // the raw View, so this. is needed to reach the property.
        val binding = layoutInflater.inflate(R.layout.fragment_account_on_hold, null, false)
        // Binds the required views; a missing one throws with its id.
        this.binding = FragmentAccountOnHoldBinding.bind(binding)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside the sheet no longer close it.
        isCancelable = false
    }

    override fun initViews() {
        with(binding) {
            // Contact opens the contact-us sheet on the same fragment manager.
            actionButton.setOnClickListener {
                val contactUsFragment = ContactUsFragment()
                // A newly created fragment has no tag yet, so this passes null.
                contactUsFragment.show(parentFragmentManager, contactUsFragment.tag)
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
