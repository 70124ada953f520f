/*
 * Shows a bottom sheet that the user can close only through its close or okay button, each of
 * which simply dismisses it. The view is inflated and bound in onCreateView, and cancelation is
 * turned off once the view exists.
 */
package app.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvovex.earn.money.two.R
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.two.databinding.FragmentCancelTutorialBinding

class CancelTutorialFragment :BaseBottomSheet(){
    private lateinit var binding: FragmentCancelTutorialBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so layout attributes on the XML root are not applied.
        val rootView = layoutInflater.inflate(R.layout.fragment_cancel_tutorial,null,false)
        // Binds the required views; a missing one throws with its id.
        binding = FragmentCancelTutorialBinding.bind(rootView)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and taps outside no longer dismiss the sheet.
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
