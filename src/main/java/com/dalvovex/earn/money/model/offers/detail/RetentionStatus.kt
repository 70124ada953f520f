/*
 * Holds one retention day's entry, with its day number, payout and claim status, read by Gson from
 * the JSON keys shown and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order: the int day, then the
 * payout through ValueModel's own parcel code, then the status.
 */
package com.dalvovex.earn.money.model.offers.detail

import android.os.Parcel
import android.os.Parcelable
import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.model.ValueModel
import com.google.gson.annotations.SerializedName

data class RetentionStatus(
    @SerializedName("day") val day: Int = 0,
    @SerializedName("payout") val payout: ValueModel = ValueModel(),
    @SerializedName("status") val status: RetentionItemStatus = RetentionItemStatus.UNCLAIMED
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(day)
        payout.writeToParcel(parcel, flags)
        // The status is stored by enum name so createFromParcel can rebuild it with valueOf, which
        // throws on a name RetentionItemStatus lacks.
        parcel.writeString(status.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RetentionStatus> {
        override fun createFromParcel(parcel: Parcel): RetentionStatus {
            return RetentionStatus(
                parcel.readInt(),
                ValueModel.CREATOR.createFromParcel(parcel),
                RetentionItemStatus.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<RetentionStatus?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RetentionStatus> = Creator()
    }
}
