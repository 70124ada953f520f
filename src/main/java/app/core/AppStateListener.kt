package app.core

/**
 * Told when the stored account-suspended flag changes.
 */
interface AppStateListener {
    fun onAccountSuspended()
}
