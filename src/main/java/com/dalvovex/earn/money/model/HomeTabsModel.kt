/*
 * Home tab content as parsed by Gson: paired English and "_hi" title and body text, an image URL,
 * and a nested Data block naming an entity by type and id. Every parameter has a default, so
 * Kotlin generates a no-argument constructor and keys missing from the JSON keep their
 * empty-string defaults.
 */
package com.dalvovex.earn.money.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Parcelize
data class HomeTabsModel(
    @SerializedName("data")
    val data: Data = Data(),
    @SerializedName("image_url")
    val imageUrl: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("title_hi")
    val title_hi: String = "",
    @SerializedName("body")
    val body: String = "",
    @SerializedName("body_hi")
    val body_hi: String = ""
    ) : Parcelable {

    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Data(
        @SerializedName("description")
        val description: String = "",
        @SerializedName("entity_type")
        val entityType: String = "",
        @SerializedName("entity_id")
        val entityId: String = "",
        @SerializedName("title")
        val title: String = ""
    ) : Parcelable
}
