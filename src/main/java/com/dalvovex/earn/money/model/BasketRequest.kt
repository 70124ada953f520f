package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Wraps a list of BasketModel records under the JSON key "a" for serialization.
 */
data class BasketRequest(@SerializedName("a") val basketRequest: ArrayList<BasketModel>)
