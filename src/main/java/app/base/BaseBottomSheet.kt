/*
 * Base bottom sheet that takes preferences lazily from Koin and runs initViews and then
 * bindListeners once its view exists. onCreateDialog attaches a BottomSheetShowListener to the
 * dialog. show adds the fragment through a plain transaction only while it isn't visible. The
 * sheet opens fully expanded, and the collapsed state is skipped.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.core.SecurePreferences
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalvovex.earn.money.two.R
import org.koin.android.ext.android.get

abstract class BaseBottomSheet : BottomSheetDialogFragment() {

    val preferencesLazy: Lazy<SecurePreferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SecurePreferences>()
        }

    val appPreferences: SecurePreferences
        get() = preferencesLazy.value

    abstract fun initViews()
    abstract fun bindListeners()

    companion object {
        const val DEFAULT_THEME: Int = 0
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.setOnShowListener(BottomSheetShowListener(this))
        }
    }

    final override fun show(manager: FragmentManager, tag: String?) {
        if (!isVisible) {
            // A plain commit throws IllegalStateException once the manager has saved its state,
            // which is why BaseActivity.showBottomSheet checks isStateSaved before calling this.
            manager.beginTransaction().apply {
                add(this@BaseBottomSheet, tag)
            }.commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindListeners()
        // Expand the sheet fully
        val bottomSheet = (dialog as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }
}
