/*
 * Shows a what's-new banner item passed in through the fragment arguments. onViewCreated stores
 * the item on the view model and pushes it into whatsNew. The observer set in bindListeners then
 * marks the banner as seen and loads its image. onResume logs a banner impression once per
 * fragment instance.
 */
package app.whatsnew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import com.dalvovex.earn.money.model.WhatsNewDataModelItem
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentWhatsNewBinding
import app.base.BaseFragment
import app.analytics.AnalyticsLogger
import app.core.SecurePreferences
import settings.defaults.SettingsDefaults
import app.whatsnew.viewmodel.WhatsNewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.inject

class WhatsNewFragment : BaseFragment() {

    private lateinit var binding: FragmentWhatsNewBinding
    private val viewModel: WhatsNewViewModel by viewModel()
    private val analytics by inject<SettingsDefaults>()

    override fun initViews() {
    }

    override fun bindListeners() {
        viewModel.whatsNew.observe(viewLifecycleOwner) { whatsNew ->
            with(binding) {
                // Runs on every emission, but writing the same true flag again changes nothing.
                appPreferences.recordWhatsNewSeen()
                // The one placeholder drawable shows both while loading and when the load fails.
                backgroundImage.load(whatsNew.imageUrl) {
                    placeholder(R.drawable.whats_new_placeholder)
                    error(R.drawable.whats_new_placeholder)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWhatsNewBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Kept per instance, so resuming again does not log a second impression, while a new fragment
     * logs its own.
     */
    private var bannerImpressed = false

    override fun onResume() {
        super.onResume()
        if (bannerImpressed) return
        // Without an item or bannerId the flag stays false, so a later resume tries again.
        viewModel.selectedItem?.bannerId?.let { bannerId ->
            // the injected analytics helper is resolved before the impression is logged
            with(analytics) {
                Bundle().apply {
                    putString("banner_id", bannerId)
                    putString("user_id", AnalyticsLogger.getUserId())
                }.let { AnalyticsLogger.analytics.logEvent("banner_imp", it) }
            }
            bannerImpressed = true
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<WhatsNewDataModelItem>("HOME_TABS_DATA")?.let {
            viewModel.selectedItem = it
            viewModel.whatsNew.value = it
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}

/** Marks that the user has seen a banner of the home carousel. */
private fun SecurePreferences.recordWhatsNewSeen() {
    // Editing under lock keeps this write from interleaving with other code synchronized on the
    // same lock; apply stores the value in memory at once and on disk in the background.
    synchronized(lock) {
        sharedPreferences.edit().putBoolean("IS_WHATS_NEW_SEEN", true).apply()
    }
}
