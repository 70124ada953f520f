package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The access and refresh tokens the backend issues at login, on refresh and on request.
 */
data class TokenModel(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TokenModel> {
        override fun createFromParcel(parcel: Parcel): TokenModel =
            TokenModel(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<TokenModel?> = arrayOfNulls(size)
    }
}
