/*
 * Describes what a notification should open, as a sealed set of Parcelable variants: two carry a
 * URL string, one carries an offer id, and five are singletons with no data. Each variant writes
 * its own fields, and its own CREATOR reads them back in the same order. No variant tag is
 * written, so whoever reads must already know which CREATOR to use. The singletons write a
 * placeholder int so they still take up parcel space; their creators consume it and hand back the
 * same instance.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

sealed class NotificationPayload : Parcelable {
    data class Url(val url: String) : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The URL is the only thing written, so createFromParcel has exactly one string to
            // read.
            parcel.writeString(url)
        }

        /**
         * Naming the companion CREATOR gives Url a static CREATOR field, which is the field
         * Android looks up to rebuild the object.
         */
        companion object CREATOR : Parcelable.Creator<Url> {
            override fun createFromParcel(parcel: Parcel): Url {
                // readString yields null if the parcel held a null there, and the !! then throws
                // NullPointerException instead of building a Url.
                return Url(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Url?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class UrlWithToken(val url: String) : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The wire format is the same single string as Url, so the two variants can only be
            // told apart by which CREATOR reads them.
            parcel.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<UrlWithToken> {
            override fun createFromParcel(parcel: Parcel): UrlWithToken {
                return UrlWithToken(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UrlWithToken?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class OfferType(val offerId: Int) : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The offer id is the only field, and the readInt in createFromParcel must consume
            // exactly this one int.
            parcel.writeInt(offerId)
        }

        companion object CREATOR : Parcelable.Creator<OfferType> {
            override fun createFromParcel(parcel: Parcel): OfferType {
                return OfferType(parcel.readInt())
            }

            override fun newArray(size: Int): Array<OfferType?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Referral : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a placeholder int; the matching readInt in createFromParcel consumes it, so
            // any data after it in the parcel stays aligned.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Referral> = object : Parcelable.Creator<Referral> {
            override fun createFromParcel(parcel: Parcel): Referral {
                parcel.readInt()
                // Returns the existing singleton, so identity checks and when branches still match
                // after unparceling.
                return Referral
            }

            override fun newArray(size: Int): Array<Referral?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Wallet : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder scheme as Referral: one int written here and one read in
            // createFromParcel.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Wallet> = object : Parcelable.Creator<Wallet> {
            override fun createFromParcel(parcel: Parcel): Wallet {
                parcel.readInt()
                return Wallet
            }

            override fun newArray(size: Int): Array<Wallet?> {
                return arrayOfNulls(size)
            }
        }
    }

    object DailyReward : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<DailyReward> = object : Parcelable.Creator<DailyReward> {
            override fun createFromParcel(parcel: Parcel): DailyReward {
                parcel.readInt()
                return DailyReward
            }

            override fun newArray(size: Int): Array<DailyReward?> {
                return arrayOfNulls(size)
            }
        }
    }

    object SpinWheel : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SpinWheel> = object : Parcelable.Creator<SpinWheel> {
            override fun createFromParcel(parcel: Parcel): SpinWheel {
                parcel.readInt()
                return SpinWheel
            }

            override fun newArray(size: Int): Array<SpinWheel?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Invalid : NotificationPayload() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Uses the same placeholder int as the other singletons; dropping the write while
            // keeping the readInt would shift reads for whatever follows.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Invalid> = object : Parcelable.Creator<Invalid> {
            override fun createFromParcel(parcel: Parcel): Invalid {
                parcel.readInt()
                return Invalid
            }

            override fun newArray(size: Int): Array<Invalid?> {
                return arrayOfNulls(size)
            }
        }
    }
}
