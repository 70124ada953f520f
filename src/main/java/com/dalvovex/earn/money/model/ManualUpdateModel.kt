/*
 * Parcelable update notice from JSON: a string-map title and description, an integer version,
 * download and image links, and a force-update flag.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

/**
 * Every field is required, since none has a default.
 */
@Parcelize
data class ManualUpdateModel(
    @SerializedName("description")
    val description: Map<String, String>,
    @SerializedName("download_link")
    val downloadLink: String,
    @SerializedName("force_update")
    val forceUpdate: Boolean,
    @SerializedName("title")
    val title: Map<String, String>,
    @SerializedName("version")
    val version: Int,
    @SerializedName("image_url")
    val imageUrl: String
) : Parcelable
