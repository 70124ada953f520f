/*
 * Carries an offer vote (offer id, vote state, optional comment), with Gson field names for JSON
 * and hand-written Parcelable support for passing between Android components.
 */
package vote

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VoteRequest(
    @SerializedName(value = "offer_id")
    var offerId: String,
    @SerializedName(value = "vote_state")
    var voteState: String,
    @SerializedName(value = "vote_comment")
    var comment: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerId)
        parcel.writeString(voteState)
        parcel.writeString(comment)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<VoteRequest> = VoteRequestCreator()
    }

    class VoteRequestCreator : Parcelable.Creator<VoteRequest> {
        override fun createFromParcel(parcel: Parcel): VoteRequest {
            // Fields are read in the order writeToParcel wrote them; the first two must be
            // non-null or this throws, while comment may be null.
            return VoteRequest(parcel.readString()!!, parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<VoteRequest?> {
            return arrayOfNulls(size)
        }
    }
}
