/*
 * Shows a bottom sheet whose Contact us button opens the contact-us sheet. Unlike the on-hold
 * sheet, it leaves isCancelable unchanged here.
 */
package ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.databinding.FragmentAccountSuspendedBinding

class AccountSuspendedFragment : BaseBottomSheet() {

    lateinit var binding: FragmentAccountSuspendedBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating against the container applies the root's layout params, and false keeps the
        // view from being attached here.
        binding = FragmentAccountSuspendedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        with(binding) {
            btnContactUs.setOnClickListener {
                // Opens the contact-us sheet, as the on-hold sheet's Contact us does.
                val contactUsFragment = ContactUsFragment()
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
