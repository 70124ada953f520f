package app.config

/**
 * Backend settings. The base URL is read from the system property `backend.url` (default: the
 * backend on this machine, http://127.0.0.1:18080/); every Retrofit in network.ServiceClients is
 * built on one of the URLs below.
 */
object Constants {

    const val BACKEND_URL_PROPERTY = "backend.url"

    private const val DEFAULT_BACKEND_URL = "http://127.0.0.1:18080/"

    /** The backend base URL, always ending in '/' as Retrofit requires. */
    val backendUrl: String
        get() = System.getProperty(BACKEND_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?.let { if (it.endsWith("/")) it else "$it/" } ?: DEFAULT_BACKEND_URL

    /** Base URL of the default (signed-in user) client. */
    val firstConstant: String get() = backendUrl

    /** Base URL of the sign-in client. */
    val thirdConstant: String get() = backendUrl

    /** Base URL of the secure (wallet, offers, rewards) client. */
    val fourthConstant: String get() = backendUrl

    /** Base URL of the games client. */
    val fifthConstant: String get() = backendUrl

    /** Base URL of the news client. */
    val sixthConstant: String get() = backendUrl

    /** Base URL of the basic client (no refresh on 401). */
    val sixteenthConstant: String get() = backendUrl
}
