/*
 * A Parcelable filter for offer lists, written as the constant's name and rebuilt with valueOf.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

enum class OfferListType: Parcelable {
    ACTIVE, ONGOING, COMPLETED, EXPIRED;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<OfferListType> {
        override fun createFromParcel(parcel: Parcel): OfferListType {
            // valueOf throws IllegalArgumentException on an unknown name, so renaming a constant
            // breaks reading parcels written with the old name.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfferListType?> {
            return arrayOfNulls(size)
        }
    }

}
