/*
 * Holds the spin-wheel API and the dispatcher its flows run on.
 */
package app.repository

import app.api.SpinWheelApi
import kotlinx.coroutines.CoroutineDispatcher

class RouletteRepository(
    val apiService: SpinWheelApi,
    val coroutineDispatcher: CoroutineDispatcher
): BaseRepository()
