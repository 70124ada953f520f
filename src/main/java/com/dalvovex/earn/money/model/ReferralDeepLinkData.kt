/*
 * Carries a referrer's user id, name and code as three strings that default to empty.
 * writeToParcel writes them in declaration order and CREATOR reads them back in that same order.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

data class ReferralDeepLinkData(
    val userId: String = "",
    val userName: String = "",
    val referralCode: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralDeepLinkData> = object : Parcelable.Creator<ReferralDeepLinkData> {
            // The !! makes a null string in the parcel throw instead of becoming a null field.
            override fun createFromParcel(parcel: Parcel) = ReferralDeepLinkData(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            )

            override fun newArray(size: Int): Array<ReferralDeepLinkData?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(userName)
        dest.writeString(referralCode)
    }
}
