package app.core

import android.view.View
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings

/**
 * Finds a view by id below rootView, or null; the lookup generated bindings use.
 */
object ViewFinder {
    @JvmName("findView")
    fun findChildViewById(rootView: View, @IdRes id: Int): View? =
        ViewBindings.findChildViewById(rootView, id)

    fun <T : View> findChildViewById(rootView: View, @IdRes id: Int): T? =
        ViewBindings.findChildViewById(rootView, id)
}
