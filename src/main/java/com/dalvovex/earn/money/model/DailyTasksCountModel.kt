package com.dalvovex.earn.money.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import lc.b_2

/**
 * Parcelable wrapper for a single count, with no default value.
 */
@Parcelize
data class DailyTasksCountModel(
    @b_2("count") val count: Int
) : Parcelable
