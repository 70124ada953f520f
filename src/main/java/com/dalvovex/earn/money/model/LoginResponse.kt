/*
 * Parcelable login reply mapped from snake_case JSON keys: the balance, whether the user is new,
 * and whether linking is allowed.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class LoginResponse(
    @SerializedName("balance")
    val balance: ValueModel = ValueModel(),
    @SerializedName("new_user")
    val newUser: Boolean = false,
    @SerializedName("can_link")
    val canLink: Boolean = false
) : Parcelable
