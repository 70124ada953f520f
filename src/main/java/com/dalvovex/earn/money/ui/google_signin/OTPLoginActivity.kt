package com.dalvovex.earn.money.ui.google_signin

import android.os.Bundle
import app.base.BaseActivity
import app.phoneentry.OtpEntryFragment
import app.phoneentry.PhoneEntryFragment
import com.dalvovex.earn.money.two.databinding.ActivityOtpLoginBinding

/**
 * Phone login: hosts the phone-number sheet, which leads on to OTP entry and, for a new user,
 * sign-up. Extras (such as REFERRAL_VALIDITY_MODEL) are handed to the phone-number sheet.
 */
class OTPLoginActivity : BaseActivity(), OtpEntryFragment.ActionListener {
    private lateinit var binding: ActivityOtpLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOtpLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // After recreation the fragment manager restores whichever sheet was showing.
        if (savedInstanceState == null) showPhoneEntry()
    }

    override fun initViews() {}

    override fun bindListeners() {}

    /**
     * Closing the OTP card goes back to entering the number.
     */
    override fun onPrimaryCardDismissed() {
        supportFragmentManager.fragments.filterIsInstance<OtpEntryFragment>().forEach { it.dismiss() }
        showPhoneEntry()
    }

    private fun showPhoneEntry() {
        val fragment = PhoneEntryFragment()
        fragment.arguments = intent.extras
        fragment.show(supportFragmentManager, fragment.tag)
    }
}
