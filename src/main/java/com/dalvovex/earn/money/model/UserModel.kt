/*
 * User profile that Gson reads from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel writes the five strings in declaration order, and CREATOR reads them
 * back in that same order, so both sides must change together.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserModel(@SerializedName("email") val email: String = "",
                     @SerializedName("full_name") val fullName: String = "",
                     @SerializedName("phone_number") val phoneNumber: String = "",
                     @SerializedName("user_id") val userId: String = "",
                     @SerializedName("utm_source") val utmSource: String = "") : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserModel> {
        override fun createFromParcel(parcel: Parcel): UserModel {
            // The !! throws if a null string comes back; writeToParcel writes only non-null String
            // fields, so a parcel it wrote never has one.
            return UserModel(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * UserResponseModel calls this directly to embed a user, so the layout must match
     * createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(email)
            writeString(fullName)
            writeString(phoneNumber)
            writeString(userId)
            writeString(utmSource)
        }
    }
}
