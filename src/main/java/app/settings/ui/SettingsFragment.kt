package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.base.BaseFragment
import app.binding.BindingUtils
import app.core.ViewModelFactories
import app.databinding.SettingsBinding
import app.settings.viewmodel.SettingsViewModel
import app.ui.logout.LogoutFragment
import app.utils.FragmentUtils
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryCard

/**
 * Settings screen. Each row opens a sub-screen as a dialog or full screen, and the login row
 * switches between login and logout depending on the session.
 */
class SettingsFragment : BaseFragment() {

    private lateinit var binding: SettingsBinding

    /**
     * The ViewModel is scoped to this fragment's own ViewModelStore and created on first access,
     * with a factory given the fragment's scope.
     */
    private val viewModel: SettingsViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this@SettingsFragment }
        val scope = FragmentUtils.getScope(this@SettingsFragment)
        createViewModelLazy(
            SettingsViewModel::class,
            { ownerProducer().viewModelStore },
            { ViewModelFactories.getViewModelFactory(ownerProducer(), SettingsViewModel::class, null, null, scope) }
        )
    }

    companion object {
        const val initialIndex: Int = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent. The root must be a ConstraintLayout for the binding cast
        // below.
        val view = layoutInflater.inflate(R.layout.fragment_settings, null, false)
        // Bind the views, failing with the id of the first missing one
        var missingId = R.id.btn_login
        // btn_login, the img_* icons and toolbar_title are only checked for presence. They are not
        // kept in the binding, but a layout without them still fails here.
        if ((BindingUtils.findChildViewById(view, R.id.btn_login) as AppCompatButton?) != null) {
            missingId = R.id.clLogin
            val clLogin = BindingUtils.findChildViewById(view, R.id.clLogin) as ConstraintLayout?
            if (clLogin != null) {
                missingId = R.id.img_contact
                if ((BindingUtils.findChildViewById(view, R.id.img_contact) as AppCompatImageView?) != null) {
                    missingId = R.id.img_help
                    if ((BindingUtils.findChildViewById(view, R.id.img_help) as AppCompatImageView?) != null) {
                        missingId = R.id.img_language
                        if ((BindingUtils.findChildViewById(view, R.id.img_language) as AppCompatImageView?) != null) {
                            missingId = R.id.img_privacy
                            if ((BindingUtils.findChildViewById(view, R.id.img_privacy) as AppCompatImageView?) != null) {
                                missingId = R.id.img_profile
                                if ((BindingUtils.findChildViewById(view, R.id.img_profile) as AppCompatImageView?) != null) {
                                    missingId = R.id.img_refer
                                    if ((BindingUtils.findChildViewById(view, R.id.img_refer) as AppCompatImageView?) != null) {
                                        missingId = R.id.img_tnc
                                        if ((BindingUtils.findChildViewById(view, R.id.img_tnc) as AppCompatImageView?) != null) {
                                            missingId = R.id.img_tutorial
                                            if ((BindingUtils.findChildViewById(view, R.id.img_tutorial) as AppCompatImageView?) != null) {
                                                missingId = R.id.layout_app_status
                                                val layoutAppStatus = BindingUtils.findChildViewById(view, R.id.layout_app_status) as PrimaryCard?
                                                if (layoutAppStatus != null) {
                                                    missingId = R.id.layout_contact
                                                    val layoutContact = BindingUtils.findChildViewById(view, R.id.layout_contact) as PrimaryCard?
                                                    if (layoutContact != null) {
                                                        missingId = R.id.layout_help
                                                        val layoutHelp = BindingUtils.findChildViewById(view, R.id.layout_help) as PrimaryCard?
                                                        if (layoutHelp != null) {
                                                            missingId = R.id.layout_language
                                                            val layoutLanguage = BindingUtils.findChildViewById(view, R.id.layout_language) as PrimaryCard?
                                                            if (layoutLanguage != null) {
                                                                missingId = R.id.layout_privacy
                                                                val layoutPrivacy = BindingUtils.findChildViewById(view, R.id.layout_privacy) as PrimaryCard?
                                                                if (layoutPrivacy != null) {
                                                                    missingId = R.id.layout_profile
                                                                    val layoutProfile = BindingUtils.findChildViewById(view, R.id.layout_profile) as PrimaryCard?
                                                                    if (layoutProfile != null) {
                                                                        missingId = R.id.layout_tnc
                                                                        val layoutTnc = BindingUtils.findChildViewById(view, R.id.layout_tnc) as PrimaryCard?
                                                                        if (layoutTnc != null) {
                                                                            missingId = R.id.layout_tutorial
                                                                            val layoutTutorial = BindingUtils.findChildViewById(view, R.id.layout_tutorial) as PrimaryCard?
                                                                            if (layoutTutorial != null) {
                                                                                missingId = R.id.toolbar_title
                                                                                if ((BindingUtils.findChildViewById(view, R.id.toolbar_title) as AppCompatTextView?) != null) {
                                                                                    missingId = R.id.tv_login
                                                                                    val tvLogin = BindingUtils.findChildViewById(view, R.id.tv_login) as AppCompatTextView?
                                                                                    if (tvLogin != null) {
                                                                                        // The binding holds only the views this fragment
                                                                                        // uses later: the login row, the cards and the login
                                                                                        // label.
                                                                                        binding = SettingsBinding(
                                                                                            view as ConstraintLayout,
                                                                                            clLogin, layoutAppStatus, layoutContact, layoutHelp, layoutLanguage,
                                                                                            layoutPrivacy, layoutProfile, layoutTnc, layoutTutorial, tvLogin
                                                                                        )
                                                                                        return binding.root
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the id of the first lookup that returned null, because each branch
        // sets it before looking up.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        // These listeners use binding, so they require onCreateView to have finished successfully.
        binding.clLogin.setOnClickListener { handleLoginLogoutClick() }
        binding.layoutProfile.setOnClickListener { MyProfileFragment.newInstance().launchSubFragment(ViewType.DIALOG) }
        binding.layoutAppStatus.setOnClickListener { UpdateFragment.newInstance().launchSubFragment(ViewType.DIALOG) }
        binding.layoutTnc.setOnClickListener { handleTNCClick() }
        binding.layoutHelp.setOnClickListener { HelpFragment.newInstance().launchSubFragment(ViewType.FULLSCREEN) }
        binding.layoutTutorial.setOnClickListener { handleTutorialClick() }
        binding.layoutPrivacy.setOnClickListener { FAQFragment.newInstance().launchSubFragment(ViewType.FULLSCREEN) }
        binding.layoutLanguage.setOnClickListener { ChangeLangFragment.newInstance().launchSubFragment(ViewType.DIALOG) }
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
        // A value that is still null counts as logged out, so the welcome screen opens rather than
        // the logout dialog.
        if (viewModel.isLoggedIn.value != true) {
            WelcomeFragment.newInstance().launchSubFragment(ViewType.DIALOG)
        } else {
            val logoutFragment = LogoutFragment.newInstance()
            // The callback is registered before the dialog is shown, so a confirm always reaches
            // this screen. The dialog uses childFragmentManager, which ties it to this fragment.
            logoutFragment.registerForResult(SettingsActionCallback(this))
            logoutFragment.show(childFragmentManager, null)
        }
    }

    private fun handleTutorialClick() {
        TutorialFragment.newInstance().launchSubFragment(ViewType.FULLSCREEN)
    }

    private fun handleTNCClick() {
        TermsFragment.newInstance().launchSubFragment(ViewType.FULLSCREEN)
    }

    private fun handleContactUs() {
        // The contact intent comes entirely from EmailsUtils. This fragment only launches it.
        startActivity(EmailsUtils.getContactUsForLaunch())
    }
}
