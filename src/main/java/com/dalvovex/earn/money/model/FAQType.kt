/*
 * Names the FAQ categories as a closed set of singletons, each carrying its category string in
 * value, which is empty for All. Each object is Parcelable by writing one placeholder int. Its
 * CREATOR reads that int back and returns the same singleton instance, so identity checks still
 * hold after a parcel round trip.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

sealed class FAQType(val value : String): Parcelable {
    object All : FAQType("") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only a marker is written, because the object has no state to save.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<All> = object : Parcelable.Creator<All> {
            override fun createFromParcel(parcel: Parcel): All {
                // The value is discarded, but reading it keeps the parcel position in step for
                // whatever was written after this object.
                parcel.readInt()
                return All
            }

            override fun newArray(size: Int): Array<All?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Offers : FAQType("offers") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Offers> = object : Parcelable.Creator<Offers> {
            override fun createFromParcel(parcel: Parcel): Offers {
                parcel.readInt()
                return Offers
            }

            override fun newArray(size: Int): Array<Offers?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Referral : FAQType("referral") {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Referral> = object : Parcelable.Creator<Referral> {
            override fun createFromParcel(parcel: Parcel): Referral {
                parcel.readInt()
                return Referral
            }

            override fun newArray(size: Int): Array<Referral?> {
                return arrayOfNulls(size)
            }
        }
    }
}
