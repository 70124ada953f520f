/*
 * A named, mutable ArrayList of Earnings with no added members.
 */
package com.dalvovex.earn.money.model

class EarningHistory : ArrayList<Earnings>()
