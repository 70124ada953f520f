/*
 * Carries whether the user may vote and their last vote, read by Gson from can_vote and
 * last_vote_state and parcelled between Android components. The nullable vote is written as a
 * presence flag followed by its enum name, and createFromParcel reads the flag first to learn
 * whether a name follows.
 */
package com.dalvovex.earn.money.model.offers.detail

import android.os.Parcel
import android.os.Parcelable
import com.dalvovex.earn.money.model.Vote
import com.google.gson.annotations.SerializedName

data class VoteDetailsModel(
    @SerializedName("can_vote") val canVote: Boolean,
    @SerializedName("last_vote_state") val currVoteState: Vote?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canVote) 1 else 0)
        // A null vote writes only the int 0 and no string, so the reader must check that flag
        // before it reads a name.
        currVoteState?.let {
            parcel.writeInt(1)
            parcel.writeString(currVoteState.name)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VoteDetailsModel> {
        override fun createFromParcel(parcel: Parcel): VoteDetailsModel {
            return VoteDetailsModel(
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else Vote.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<VoteDetailsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteDetailsModel> = Creator()
    }
}
