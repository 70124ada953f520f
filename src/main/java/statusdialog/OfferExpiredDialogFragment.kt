/*
 * Bottom sheet that fills the same offer-status layout as the completed sheet, here with the
 * expired title and text, and dismisses itself when OK is tapped; it keeps no state between
 * showings.
 */
package statusdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.DialogOfferStatusBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sheet shown over the offer details when the user's status for the offer is EXPIRED.
 */
class OfferExpiredDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogOfferStatusBinding.inflate(inflater, container, false)
        binding.tvTitle.setText(R.string.offers_expired_title)
        binding.tvDesc.setText(R.string.offers_expired_desc)
        // OK only dismisses; nothing is sent back to the offer details.
        binding.btnOk.setOnClickListener { dismiss() }
        return binding.root
    }
}
