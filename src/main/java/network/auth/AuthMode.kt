package network.auth

/**
 * Guest and User build identical headers. Only Token supplies its own value instead of the stored
 * token.
 */
sealed class AuthMode {
    /**
     * Guest: attaches the stored token as Auth-Token when one is stored.
     */
    object Guest : AuthMode()

    /**
     * User: attaches the stored token as Auth-Token when one is stored.
     */
    object User : AuthMode()

    /**
     * Token: attaches the passed token as Auth-Token.
     */
    data class Token(val value: String) : AuthMode() {
        override fun toString(): String = "TokenAuthenticator(token=$value)"
    }
}
