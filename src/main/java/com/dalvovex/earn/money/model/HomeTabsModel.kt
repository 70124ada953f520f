package com.dalvovex.earn.money.model

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lc.b_2

/**
 * Every property has a default, so the constructor works with no arguments and unset text stays an
 * empty string, never null.
 */
@Parcelize
data class HomeTabsModel(
    @b_2("data")
    val data: Data = Data(),
    @b_2("image_url")
    val imageUrl: String = "",
    @b_2("title")
    val title: String = "",
    @b_2("title_hi")
    val title_hi: String = "",
    @b_2("body")
    val body: String = "",
    @b_2("body_hi")
    val body_hi: String = ""
    ) : Parcelable {

    /**
     * Lint's ParcelCreator warning is suppressed because Parcelize generates CREATOR.
     */
    @SuppressLint("ParcelCreator")
    @Parcelize
    data class Data(
        @b_2("description")
        val description: String = "",
        @b_2("entity_type")
        val entityType: String = "",
        @b_2("entity_id")
        val entityId: String = "",
        @b_2("title")
        val title: String = ""
    ) : Parcelable
}
