package com.dalvovex.earn.money.ui.google_signin

import com.dalvovex.earn.money.two.databinding.ActivityGoogleSignInBinding

class LoadingResetTask(private val binding: ActivityGoogleSignInBinding) : Runnable {
    /**
     * Clears the Google button's loading state whenever this task runs.
     */
    override fun run() {
        binding.buttonLinkGoogle.setLoading(false)
    }
}
