/*
 * Lets RecyclerView diffing treat FAQ rows with equal question text as one item, and rebinds them
 * only when the question or the answer differs.
 */
@file:JvmName("FAQModelKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val diffUtilFAQ = object : DiffUtil.ItemCallback<FAQModel>() {
    override fun areItemsTheSame(oldItem: FAQModel, newItem: FAQModel): Boolean {
        return newItem.question == oldItem.question
    }
    override fun areContentsTheSame(oldItem: FAQModel, newItem: FAQModel): Boolean {
        return newItem == oldItem
    }
}
