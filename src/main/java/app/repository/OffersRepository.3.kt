package app.repository

import app.api.OffersApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Holds the offers API and dispatcher but declares no methods of its own.
 */
public class OffersRepository(
        private val offersService: OffersApi,
        private val dispatcher: CoroutineDispatcher,
) : BaseRepository() {
}
