package app.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.core.SecurePreferences
import org.koin.android.ext.android.get

/**
 * initViews runs before bindListeners, so listeners can use views set up in initViews.
 */
abstract class BaseFragment : Fragment() {

    // 1. Property Declarations
    val preferencesLazy: Lazy<SecurePreferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SecurePreferences>()
        }

    abstract fun initViews()
    abstract fun bindListeners()

    val appPreferences: SecurePreferences
        get() = preferencesLazy.value

    val preferences: SecurePreferences
        get() = preferencesLazy.value

    /**
     * Navigates by action id; does nothing when the current destination has no such action, as
     * after a quick double tap.
     */
    fun safeNavigate(actionId: Int) {
        runCatching { findNavController().navigate(actionId) }
    }

    // 3. Lifecycle Management
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindListeners()
    }
}
