package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import lc.b_2

/**
 * Unlike the other models, no field here has a default, so every value must be supplied.
 */
@Parcelize
data class ManualUpdateModel(
    @b_2("description")
    val description: Map<String, String>,
    @b_2("download_link")
    val downloadLink: String,
    @b_2("force_update")
    val forceUpdate: Boolean,
    @b_2("title")
    val title: Map<String, String>,
    @b_2("version")
    val version: Int,
    @b_2("image_url")
    val imageUrl: String
) : Parcelable
