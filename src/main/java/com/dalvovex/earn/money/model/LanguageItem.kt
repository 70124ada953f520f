/*
 * Pairs one language with whether it is currently selected.
 */
package com.dalvovex.earn.money.model

data class LanguageItem(
    val isSelected: Boolean = false,
    val language: Languages = Languages.English
)
