package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import lc.b_2

/**
 * Field order in writeToParcel and createFromParcel must match; the parcel carries no field names.
 */
data class ReferralCodeModel(
    @b_2("is_active") val isActive: Boolean,
    @b_2("referral_code") val referralCode: String,
    @b_2("max_count") val maxCount: Int,
    @b_2("referee_pctl") val refereePercentage: Int,
    @b_2("referrer_pctl") val referrerPercentage: Int,
    @b_2("minimum_offers") val minimumOffers: Int,
    @b_2("usage_count") val usageCount: Int,
    @b_2("total_earnings") val totalEarnings: ValueModel
) : Parcelable {
    companion object {
        /**
         * Inactive placeholder with an empty referral code.
         */
        val INVALID = ReferralCodeModel(false, "", 0, 0, 100, 3, 0, ValueModel())

        @JvmField
        val CREATOR: Parcelable.Creator<ReferralCodeModel> = object : Parcelable.Creator<ReferralCodeModel> {
            // Reads fields in exactly the order writeToParcel writes them. Changing one side
            // without the other assigns values to the wrong fields.
            override fun createFromParcel(parcel: Parcel) = ReferralCodeModel(
                parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), ValueModel.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ReferralCodeModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is stored as an int, 1 for true and 0 for false. Any nonzero value reads
        // back as true.
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeString(referralCode)
        dest.writeInt(maxCount)
        dest.writeInt(refereePercentage)
        dest.writeInt(referrerPercentage)
        dest.writeInt(minimumOffers)
        dest.writeInt(usageCount)
        totalEarnings.writeToParcel(dest, flags)
    }

}
