package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lc.b_2

/**
 * Every field has a default, so the no-argument constructor gives a default balance and both flags
 * false.
 */
@Parcelize
data class LoginResponse(
    @b_2("balance")
    val balance: ValueModel = ValueModel(),
    @b_2("new_user")
    val newUser: Boolean = false,
    @b_2("can_link")
    val canLink: Boolean = false
) : Parcelable
