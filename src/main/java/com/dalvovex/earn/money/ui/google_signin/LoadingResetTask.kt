package com.dalvovex.earn.money.ui.google_signin

import id.ActivityGoogleSignInBinding

class LoadingResetTask(private val binding: ActivityGoogleSignInBinding) : Runnable {
    /**
     * Clears the action button's loading state whenever this task runs.
     */
    override fun run() {
        binding.actionButton.setLoading(false)
    }
}
