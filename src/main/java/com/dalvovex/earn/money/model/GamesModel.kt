package com.dalvovex.earn.money.model

import lc.b_2

/**
 * Every field has a default, so an instance can be built with no arguments; gameUrl also serves as
 * the item identity in DiffUtilGames.
 */
data class GamesModel(
    @b_2("name")
    val gameName: String = "",
    @b_2("description")
    val description: String = "",
    @b_2("img_url")
    val gameImageUrl: String = "",
    @b_2("category")
    val gameCategory: String = "",
    @b_2("game_plays")
    val gamePlaysCount: Int = 0,
    @b_2("rating")
    val gameRating: Double = 0.0,
    @b_2("url")
    val gameUrl: String = "",
)
