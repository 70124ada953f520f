/*
 * Handles the session-expired dialog's callbacks for a DashBoardActivity by restarting the app on
 * login or opening a support email.
 */
package com.dalvovex.earn.money.ui.dashboard.activity

import app.core.IncentUtils
import app.ui.sessionexpired.SessionExpiredFragment

class DashBoardListener(private val activity: DashBoardActivity):
    SessionExpiredFragment.SessionExpiredListener {

    override fun onLogin() {
        IncentUtils.restartApp(activity)
    }

    override fun onContactUs() {
        IncentUtils.sendSupportEmail(activity)
    }
}
