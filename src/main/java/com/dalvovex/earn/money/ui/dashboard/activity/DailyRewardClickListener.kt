package com.dalvovex.earn.money.ui.dashboard.activity

import android.view.View
import app.ui.clicks.DailyRewardsFragment

/** Toolbar daily reward -> the DailyRewardsFragment sheet. */
class DailyRewardClickListener(private val dashBoardActivity: DashBoardActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        DailyRewardsFragment().apply {
            show(dashBoardActivity.supportFragmentManager, tag)
        }
    }
}
