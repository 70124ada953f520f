/*
 * One option entry parsed by Gson, holding its enum type and whether the JSON flags it as new.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class AdditionalOptionsListItem(
    @SerializedName("type")
    val type: AdditionalOptionsType,
    @SerializedName("is_new")
    val isNew: Boolean
)
