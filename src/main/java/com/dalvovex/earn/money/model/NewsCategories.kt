/*
 * Parcelable set of news categories, so one can be passed through Android bundles.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class NewsCategories : Parcelable {
    ENTERTAINMENT, GENERAL, BUSINESS, HEALTH,SCIENCE, SPORTS, TECHNOLOGY;
}
