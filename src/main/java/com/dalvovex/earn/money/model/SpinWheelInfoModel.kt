/*
 * Gson-mapped spin wheel state with cost, active flag, time until next activation, slice values
 * and error details.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class SpinWheelInfoModel(
    @SerializedName("cost") val cost: ValueModel = ValueModel(),
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("next_active_time_left") val nextActiveTimeLeft: Long = 0L,
    @SerializedName("slices") val slices: ArrayList<Double> = ArrayList(),
    @SerializedName("error_code") val errorCode: Int,
    @SerializedName("error_value") val errorMessage: String,
)
