package app.repository

import app.api.ReferralApi
import app.repository.BaseRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * ReferralsLoader and ReferralCodeValidator take both the API and the dispatcher from here.
 */
class ReferralRepository(
  val apiService: ReferralApi,
  val dispatcher: CoroutineDispatcher
) : BaseRepository()
