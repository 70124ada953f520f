/*
 * Suspends while UserData loads the user's wallet data, ignoring any value it returns.
 */
package app.roulette

import app.core.UserData

suspend fun rouletteSpinCoroutine() {
    UserData.getUserWalletData()
}
