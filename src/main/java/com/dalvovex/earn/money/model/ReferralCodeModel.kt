/*
 * Holds a referral code's settings, usage count and total earnings, read from JSON by Gson through
 * the SerializedName keys and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR must list the fields in the same order, so any field change has to be made in both.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReferralCodeModel(
    @SerializedName("is_active") val isActive: Boolean,
    @SerializedName("referral_code") val referralCode: String,
    @SerializedName("max_count") val maxCount: Int,
    @SerializedName("referee_pctl") val refereePercentage: Int,
    @SerializedName("referrer_pctl") val referrerPercentage: Int,
    @SerializedName("minimum_offers") val minimumOffers: Int,
    @SerializedName("usage_count") val usageCount: Int,
    @SerializedName("total_earnings") val totalEarnings: ValueModel
) : Parcelable {
    companion object {
        /**
         * Fallback with an inactive flag and an empty code; since this is a data class, other
         * values can be compared with it by equals.
         */
        val INVALID = ReferralCodeModel(false, "", 0, 0, 100, 3, 0, ValueModel())

        @JvmField
        val CREATOR: Parcelable.Creator<ReferralCodeModel> = object : Parcelable.Creator<ReferralCodeModel> {
            // Reads follow writeToParcel's order exactly; readString()!! throws if a null string
            // comes back.
            override fun createFromParcel(parcel: Parcel) = ReferralCodeModel(
                parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), ValueModel.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<ReferralCodeModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeString(referralCode)
        dest.writeInt(maxCount)
        dest.writeInt(refereePercentage)
        dest.writeInt(referrerPercentage)
        dest.writeInt(minimumOffers)
        dest.writeInt(usageCount)
        // The earnings are written inline as the last item, so CREATOR reads them last with
        // ValueModel.CREATOR.
        totalEarnings.writeToParcel(dest, flags)
    }

}
