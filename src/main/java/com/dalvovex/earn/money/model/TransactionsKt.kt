/*
 * Supplies the DiffUtil callback a RecyclerView adapter uses to match Transactions across list
 * updates and rebind only rows whose data changed.
 */
@file:JvmName("TransactionsKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val DiffUtilTransactions = object : DiffUtil.ItemCallback<Transactions>() {
    override fun areItemsTheSame(oldItem: Transactions, newItem: Transactions): Boolean {
        // Identity rests only on createdAt, so two entries with the same timestamp count as the
        // same row.
        return oldItem.createdAt == newItem.createdAt
    }

    override fun areContentsTheSame(oldItem: Transactions, newItem: Transactions): Boolean {
        // Data-class equality compares all six fields, including errorReason.
        return oldItem == newItem
    }
}
