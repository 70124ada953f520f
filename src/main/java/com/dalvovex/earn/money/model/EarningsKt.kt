/*
 * Tells RecyclerView list diffing that two Earnings rows are the same item when their createdAt
 * values match, and unchanged only when all fields are equal.
 */
@file:JvmName("EarningsKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val DiffUtilEarnings  = object : DiffUtil.ItemCallback<Earnings>() {
    override fun areItemsTheSame(oldItem: Earnings, newItem: Earnings): Boolean {
        return newItem.createdAt == oldItem.createdAt
    }

    override fun areContentsTheSame(oldItem: Earnings, newItem: Earnings): Boolean {
        return newItem == oldItem
    }

}
