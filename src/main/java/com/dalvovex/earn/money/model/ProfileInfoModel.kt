/*
 * A user profile parsed by Gson from snake_case keys and passed between Android components as a
 * Parcelable. writeToParcel and the CREATOR must handle the fields in the same order: one long,
 * then the email, name, phone and user id strings.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ProfileInfoModel(
    @SerializedName("created_at_unix")
    val createdAtUnix: Long = 0L,

    @SerializedName("email")
    val emailId: String = "",

    @SerializedName("full_name")
    val fullName: String = "",

    @SerializedName("phone_number")
    val phoneNumber: String = "",

    @SerializedName("user_id")
    val userId: String = "",
): Parcelable {
    companion object {
        /**
         * Every field is at its default, creation time 0 and four empty strings, and data-class
         * equality makes any such instance equal to it.
         */
        val DEFAULT = ProfileInfoModel()

        @JvmField
        val CREATOR: Parcelable.Creator<ProfileInfoModel> = object : Parcelable.Creator<ProfileInfoModel> {
            override fun createFromParcel(parcel: Parcel): ProfileInfoModel {
                return ProfileInfoModel(
                    createdAtUnix = parcel.readLong(),
                    emailId = parcel.readString()!!,
                    fullName = parcel.readString()!!,
                    phoneNumber = parcel.readString()!!,
                    userId = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ProfileInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel exactly; swapping two strings would silently swap
     * their values rather than fail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createdAtUnix)
        parcel.writeString(emailId)
        parcel.writeString(fullName)
        parcel.writeString(phoneNumber)
        parcel.writeString(userId)
    }
}
