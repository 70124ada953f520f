/*
 * Forces a bottom sheet dialog to its fully expanded state when it appears, instead of the height
 * it would otherwise open at.
 */
package app.base

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dalvovex.earn.money.two.R

/**
 * Opens the sheet fully expanded each time its dialog is shown.
 */
class BottomSheetShowListener(private val sheet: BaseBottomSheet) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // A dialog that is not a BottomSheetDialog, or one without the Material sheet container,
        // is left as it opens.
        val bottomSheet = (dialog as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
