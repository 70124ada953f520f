package com.dalvovex.earn.money.model

import lc.b_2

/**
 * errorMessage is labelled "error_value"; errorCode and errorMessage have no defaults, unlike the
 * other fields.
 */
data class SpinWheelInfoModel(
    @b_2("cost") val cost: ValueModel = ValueModel(),
    @b_2("is_active") val isActive: Boolean = false,
    @b_2("next_active_time_left") val nextActiveTimeLeft: Long = 0L,
    @b_2("slices") val slices: ArrayList<Double> = ArrayList(),
    @b_2("error_code") val errorCode: Int,
    @b_2("error_value") val errorMessage: String,
)
