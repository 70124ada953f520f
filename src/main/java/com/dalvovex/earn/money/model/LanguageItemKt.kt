/*
 * Supplies the DiffUtil callback that compares old and new LanguageItem lists.
 */
@file:JvmName("LanguageItemKt")

package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

val languageItemDiffUtils = object : DiffUtil.ItemCallback<LanguageItem>() {
    // Identity is the language alone, so flipping isSelected counts as a change to the same row,
    // not a new row.
    override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
        return oldItem.language == newItem.language
    }

    // Data-class equality compares both fields, so a changed isSelected triggers a rebind.
    override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean {
        return oldItem == newItem
    }
}
