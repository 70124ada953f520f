/*
 * A named ArrayList type that holds a whole list of Transactions records.
 */
package com.dalvovex.earn.money.model

class TransactionsHistory: ArrayList<Transactions>()
