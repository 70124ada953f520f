/*
 * Parcelable, Gson-mapped wrapper around a single count read from JSON key count.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class DailyTasksCountModel(
    @SerializedName("count") val count: Int
) : Parcelable
