/*
 * Gson response that holds a new-user flag, optional tokens and user, and a wallet id, and that
 * Android can also pass as a Parcelable. Its parcel layout is a flag int, then a 1 or 0 presence
 * marker for each nested model, followed by that model's fields when it is present, and then the
 * wallet id.
 */
package com.dalvovex.earn.money.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserResponseModel(@SerializedName("new_user") val newUser:Boolean = false,
                             @SerializedName("tokens") val tokens:TokenModel? = null,
                             @SerializedName("user") val user:UserModel? = null,
                             @SerializedName("wid") val walletId:String = "") : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserResponseModel> {
        /**
         * Reads in writeToParcel's exact order, and each nested CREATOR consumes its own fields
         * from the same parcel.
         */
        override fun createFromParcel(parcel: Parcel): UserResponseModel {
            // A leading int of 0 marks a missing nested model
            return UserResponseModel(parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else TokenModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) UserModel.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // A Boolean is written as 1 or 0, and the reader treats any nonzero value as true.
            writeInt(if(newUser) 1 else 0)
            // Example: tokens present and user null writes 1, the token fields, 0 and then
            // walletId.
            tokens?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            } ?:writeInt(0)
            user?.let {
                writeInt(1)
                it.writeToParcel(parcel,flags)
            } ?:writeInt(0)
            // The wallet id is written last, so createFromParcel must also read it last.
            writeString(walletId)
        }
    }
}
