/*
 * Gives a RecyclerView adapter the DiffUtil callback for lists of AdditionalOptionsModel. Items
 * match by type, and their contents are compared across every field. JvmName fixes the Java class
 * name that holds this value.
 */
@file:JvmName("AdditionalOptionsModelKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val diffUtilAdditionalOptionsModel = object : DiffUtil.ItemCallback<AdditionalOptionsModel>() {
    override fun areItemsTheSame(
        oldItem: AdditionalOptionsModel,
        newItem: AdditionalOptionsModel
    ): Boolean {
        // Matches on itemType alone, so two entries of one type in a list are treated as the same
        // item.
        return oldItem.itemType == newItem.itemType
    }

    override fun areContentsTheSame(
        oldItem: AdditionalOptionsModel,
        newItem: AdditionalOptionsModel
    ): Boolean {
        // Uses the custom equals and also compares isNew and titleText, which it leaves out.
        return oldItem == newItem &&
            oldItem.isNew == newItem.isNew &&
            oldItem.titleText == newItem.titleText
    }
}
