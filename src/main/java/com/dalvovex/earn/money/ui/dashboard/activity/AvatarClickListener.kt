package com.dalvovex.earn.money.ui.dashboard.activity

import android.content.Intent
import android.view.View
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity

/** Toolbar avatar -> ProfileActivity. */
class AvatarClickListener(private val activity: DashBoardActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(Intent(activity, ProfileActivity::class.java))
    }
}
