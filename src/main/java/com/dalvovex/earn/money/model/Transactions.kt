/*
 * Gson-mapped record of one transaction, with a blank DEFAULT instance to use when no real data
 * exists.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class Transactions(@SerializedName("created_at_unix") val createdAt:Long,
                        @SerializedName("status") val status:String,
                        @SerializedName("to_currency_amount") val amount:Double,
                        @SerializedName("to_currency") val currency:String,
                        @SerializedName("payment_status") val paymentStatus:PaymentStatus = PaymentStatus.INVALID,
                        @SerializedName("error_reason") val errorReason:String){
    companion object{
        /**
         * Every field is zero, empty or INVALID, so DEFAULT carries no real transaction data.
         */
        val DEFAULT = Transactions(0,"",0.0,"",PaymentStatus.INVALID,"")
    }
}
