/*
 * Pairs the games API with a coroutine dispatcher.
 */
package app.repository

import app.api.GamesApi
import kotlinx.coroutines.CoroutineDispatcher

class ServiceBundle(val apiService: GamesApi, val dispatcher: CoroutineDispatcher)
