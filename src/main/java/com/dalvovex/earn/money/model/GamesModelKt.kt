/*
 * Holds the DiffUtil item callback that a RecyclerView list diff uses to compare GamesModel
 * entries.
 */
@file:JvmName("GamesModelKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val diffUtilGames: DiffUtil.ItemCallback<GamesModel> =
    object : DiffUtil.ItemCallback<GamesModel>() {
        // Identity rests on gameUrl alone, so the other fields may differ.
        override fun areItemsTheSame(
            oldItem: GamesModel,
            newItem: GamesModel,
        ): Boolean = newItem.gameUrl == oldItem.gameUrl

        // Data-class equality compares all seven fields.
        override fun areContentsTheSame(
            oldItem: GamesModel,
            newItem: GamesModel,
        ): Boolean = newItem == oldItem
    }
