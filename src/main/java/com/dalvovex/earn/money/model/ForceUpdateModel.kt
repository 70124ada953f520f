/*
 * Carries the forced-update flag and the latest version string parsed from JSON, and passes them
 * between components as a Parcelable.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ForceUpdateModel(
    @field:SerializedName("is_forced_update")
    val isForcedUpdate: Boolean,
    @field:SerializedName("latest_app_version")
    val latestAppVersion: String
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. A null version string throws at
     * the !! assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and the constructor maps any non-zero value back to true.
        parcel.writeInt(if (isForcedUpdate) 1 else 0)
        parcel.writeString(latestAppVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForceUpdateModel> {
        override fun createFromParcel(parcel: Parcel): ForceUpdateModel {
            return ForceUpdateModel(parcel)
        }

        override fun newArray(size: Int): Array<ForceUpdateModel?> {
            return arrayOfNulls(size)
        }
    }
}
