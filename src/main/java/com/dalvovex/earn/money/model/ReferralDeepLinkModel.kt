/*
 * Has the same three string fields and parcel layout as ReferralDeepLinkData, with fields written
 * and read in declaration order. Each field defaults to an empty string.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

data class ReferralDeepLinkModel(
    val userId: String = "",
    val userName: String = "",
    val referralCode: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralDeepLinkModel> = object : Parcelable.Creator<ReferralDeepLinkModel> {
            // Reading out of order would swap the id, name and code, and a null string throws
            // through !!.
            override fun createFromParcel(parcel: Parcel) = ReferralDeepLinkModel(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ReferralDeepLinkModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(referralCode)
    }
}
