package com.dalvovex.earn.money.model

import lc.b_2

/**
 * createdAt is the row identity in DiffUtilTransactions, so two entries sharing a timestamp count
 * as one item.
 */
data class Transactions(@b_2("created_at_unix") val createdAt:Long,
                        @b_2("status") val status:String,
                        @b_2("to_currency_amount") val amount:Double,
                        @b_2("to_currency") val currency:String,
                        @b_2("payment_status") val paymentStatus:PaymentStatus = PaymentStatus.INVALID,
                        @b_2("error_reason") val errorReason:String){
    companion object{
        /**
         * Every field is empty or zero and paymentStatus is INVALID.
         */
        val DEFAULT = Transactions(0,"",0.0,"",PaymentStatus.INVALID,"")
    }
}
