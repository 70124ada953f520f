/*
 * Suspend wrapper letting the view model launch the UserData wallet refresh.
 */
package app.dashboard

import app.core.UserData

internal suspend fun userWalletFetcher() {
    // GLOBAL CALL
    UserData.getUserWalletData()
}
