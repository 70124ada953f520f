/*
 * Separates the Guest and User auth states. Each carries a UserStats that defaults to a new
 * instance.
 */
package com.dalvovex.earn.money.model

sealed class AuthType {
    data class Guest(val UserStats: UserStats = UserStats()) : AuthType()
    data class User(val UserStats: UserStats = UserStats()) : AuthType()
}
