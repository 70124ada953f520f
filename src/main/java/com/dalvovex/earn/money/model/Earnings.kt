/*
 * Holds one earnings entry read from JSON by Gson and lets it cross Android component boundaries
 * as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order:
 * createdAt, iconUrl, the nested ValueModel through its own parceling, title, then
 * transactionType.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Earnings(
    @field:SerializedName("created_at_unix")
    val createdAt : Long = 0,

    @field:SerializedName("icon_url")
    val iconUrl : String?,

    @field:SerializedName("value")
    val value : ValueModel,

    @field:SerializedName("title")
    val title : String,

    @field:SerializedName("transaction_type")
    val transactionType: TransactionType? = TransactionType.INVALID

) : Parcelable {

    /**
     * A flag int comes before transactionType: 0 gives null without reading further, and any other
     * value means the next string is an enum name looked up with enumValueOf.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        (ValueModel).createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else enumValueOf<TransactionType>(parcel.readString()!!) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createdAt)
        parcel.writeString(iconUrl)
        value.writeToParcel(parcel,flags)
        parcel.writeString(title)
        if (transactionType == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeString(transactionType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Earnings> {

        /**
         * DEFAULT takes createdAt 0 and transactionType INVALID from the parameter defaults.
         */
        val DEFAULT = Earnings(
            iconUrl = "",
            value = ValueModel(),
            title = ""
        )

        override fun createFromParcel(parcel: Parcel): Earnings {
            return Earnings(parcel)
        }

        override fun newArray(size: Int): Array<Earnings?> {
            return arrayOfNulls(size)
        }
    }

}
