/*
 * Two modes, selection and change, made Parcelable so the mode can travel in a Bundle.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class LanguageSelectionType: Parcelable {
    TYPE_LANGUAGE_SELECTION,
    TYPE_LANGUAGE_CHANGE,
}
