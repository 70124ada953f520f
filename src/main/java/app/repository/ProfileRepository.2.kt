package app.repository

import app.api.UserStatsApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The fetch extension functions read apiService and dispatcher, so these cannot be private.
 */
class ProfileRepository
constructor(
    val apiService: UserStatsApi,
    val dispatcher: CoroutineDispatcher,
) : BaseRepository()
