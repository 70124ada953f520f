/*
 * Gson model that wraps the list of additional options read from the JSON "items" array.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class AdditionalOptionsList(
    @SerializedName("items")
    val options: List<AdditionalOptionsListItem>
)
