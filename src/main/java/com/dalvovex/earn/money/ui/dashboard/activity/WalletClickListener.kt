package com.dalvovex.earn.money.ui.dashboard.activity

import android.content.Intent
import android.view.View
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity

/** Toolbar wallet -> WalletActivity. */
class WalletClickListener(private val activity: DashBoardActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, WalletActivity::class.java))
    }
}
