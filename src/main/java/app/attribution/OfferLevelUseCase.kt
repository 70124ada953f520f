package app.attribution

import app.repository.OffersRepository

/**
 * The coroutine helpers reach repository calls and their dispatcher through this.
 */
class OfferLevelUseCase(
    val offersRepository: OffersRepository
)
