/*
 * Base dialog fragment that adds itself through a transaction commit and, once the view exists,
 * runs initViews, bindListeners, then sizes its window. The window is set to 90% of the display's
 * width and 85% of its height, with a transparent background so the layout draws its own.
 */
package app.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.SecurePreferences
import org.koin.android.ext.android.get

abstract class BaseDialogFragment : DialogFragment() {

    val preferencesLazy: Lazy<SecurePreferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SecurePreferences>()
        }

    abstract fun initViews()
    abstract fun bindListeners()

    final override fun show(manager: FragmentManager, tag: String?) {
        // Unlike BaseBottomSheet there is no isVisible guard, so every call submits a new add.
        manager.beginTransaction().apply {
            add(this@BaseDialogFragment, tag)
        }.commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        bindListeners()
        setupDialogDimensions()
    }

    private fun setupDialogDimensions() {
        val ctx = context
        if (ctx != null) {
            // Calculate width (90%) and height (85%)
            val width = (ctx.resources.displayMetrics.widthPixels * 0.90).toInt()
            val height = (ctx.resources.displayMetrics.heightPixels * 0.85).toInt()

            dialog?.window?.setLayout(width, height)
        }
        // Runs even when the context is null, so the background is cleared although the size stays
        // unchanged.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
