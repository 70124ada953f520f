package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import app.core.IncentUtils
import app.core.Utility
import app.settings.viewmodel.SettingsViewModel
import app.tutorial.TutorialFragment
import app.ui.logout.LogoutFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentSettingsBinding
import com.dalvovex.earn.money.ui.gethelp.activity.GetHelpActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity
import language.reselection.LanguageReselectionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Settings screen. Each row opens a sub-screen as a dialog or full screen, and the login row
 * switches between login and logout depending on the session.
 */
class SettingsFragment : BaseFragment() {

    private lateinit var binding: FragmentSettingsBinding

    /**
     * The ViewModel is scoped to this fragment's own ViewModelStore and built by Koin on first
     * access.
     */
    private val viewModel: SettingsViewModel by viewModel()

    companion object {
        const val initialIndex: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent.
        val view = layoutInflater.inflate(R.layout.fragment_settings, null, false)
        // Binds the views, failing with the id of the first missing one.
        binding = FragmentSettingsBinding.bind(view)
        return binding.root
    }

    override fun initViews() {
        // These listeners use binding, so they require onCreateView to have finished successfully.
        binding.clLogin.setOnClickListener { handleLoginLogoutClick() }
        binding.layoutProfile.setOnClickListener {
            // context is null once the fragment is detached, so a late click does nothing.
            context?.let { Utility.startActivity(it, ProfileActivity::class.java) }
        }
        // The installed app's store page shows its status and any pending update.
        binding.layoutAppStatus.setOnClickListener {
            IncentUtils.openUrl(context, "https://play.google.com/store/apps/details?id=com.dalvovex.earn.money.two")
        }
        binding.layoutTnc.setOnClickListener { handleTNCClick() }
        binding.layoutHelp.setOnClickListener {
            context?.let { ctx ->
                Utility.startActivity(ctx, GetHelpActivity::class.java) { it.putExtra("FAQ_TYPE", FAQType.All) }
            }
        }
        binding.layoutTutorial.setOnClickListener { handleTutorialClick() }
        binding.layoutPrivacy.setOnClickListener { IncentUtils.openUrl(context, "https://help.app.example/faqs") }
        binding.layoutLanguage.setOnClickListener {
            val languageFragment = LanguageReselectionFragment()
            languageFragment.show(parentFragmentManager, languageFragment.tag)
        }
        binding.layoutContact.setOnClickListener { handleContactUs() }
    }

    override fun bindListeners() {
        viewModel.isLoggedIn.observe(viewLifecycleOwner) {
            // The label shows login when logged out and logout when logged in.
            binding.tvLogin.text = if (!it) {
                getString(R.string.login)
            } else {
                getString(R.string.logout)
            }
        }
    }

    private fun handleLoginLogoutClick() {
        // A value that is still null counts as logged out, so the sign-in screen opens rather than
        // the logout dialog.
        if (viewModel.isLoggedIn.value != true) {
            GoogleSignInActivity.start(context)
        } else {
            // The callback is given to the dialog before it is shown, so a confirm always reaches
            // this screen. The dialog uses childFragmentManager, which ties it to this fragment.
            val logoutFragment = LogoutFragment(SettingsActionCallback(this))
            logoutFragment.show(childFragmentManager, null)
        }
    }

    private fun handleTutorialClick() {
        val tutorialFragment = TutorialFragment()
        tutorialFragment.show(parentFragmentManager, tutorialFragment.tag)
    }

    private fun handleTNCClick() {
        IncentUtils.openUrl(context, "https://app.example/terms-conditions")
    }

    private fun handleContactUs() {
        // The support email is addressed and filled in by IncentUtils; this fragment only starts it.
        context?.let { IncentUtils.sendSupportEmail(it) }
    }
}
