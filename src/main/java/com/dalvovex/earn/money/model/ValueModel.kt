package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An amount of money or coins with its currency, as the backend sends every payout, balance and cost.
 */
data class ValueModel(
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ValueModel> {
        override fun createFromParcel(parcel: Parcel): ValueModel =
            ValueModel(parcel.readDouble(), parcel.readString() ?: "")

        override fun newArray(size: Int): Array<ValueModel?> = arrayOfNulls(size)
    }
}
