package com.dalvovex.earn.money.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The home banners (`/v1/banner/list`): a JSON array of banners.
 */
class WhatsNewDataModel : ArrayList<WhatsNewDataModelItem>()

/** One banner page of the home carousel. */
@Parcelize
data class WhatsNewDataModelItem(
    @SerializedName("banner_id") val bannerId: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null
) : Parcelable
