package app.repository

import app.api.UserAuthApi
import app.repository.ViewModelBase
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the auth API and the dispatcher its network calls run on.
 */
class AuthenticationRepository(
    val authenticationService: UserAuthApi,
    val dispatcher: CoroutineDispatcher,
) : ViewModelBase()
