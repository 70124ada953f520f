package com.dalvovex.earn.money.model

import androidx.recyclerview.widget.DiffUtil

/** Same item = same language; same contents = also the same selection. */
val languageItemDiffUtils = object : DiffUtil.ItemCallback<LanguageItem>() {
    override fun areItemsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean =
        oldItem.language == newItem.language

    override fun areContentsTheSame(oldItem: LanguageItem, newItem: LanguageItem): Boolean =
        oldItem == newItem
}
