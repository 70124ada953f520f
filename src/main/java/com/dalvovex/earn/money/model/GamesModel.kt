package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an instance can be built with no arguments; gameUrl also serves as
 * the item identity in diffUtilGames.
 */
data class GamesModel(
    @SerializedName("name")
    val gameName: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("img_url")
    val gameImageUrl: String = "",
    @SerializedName("category")
    val gameCategory: String = "",
    @SerializedName("game_plays")
    val gamePlaysCount: Int = 0,
    @SerializedName("rating")
    val gameRating: Double = 0.0,
    @SerializedName("url")
    val gameUrl: String = "",
)
