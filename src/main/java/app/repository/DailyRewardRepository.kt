package app.repository

import app.api.DailyCheckinApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Both fields are private, so file-level extension functions cannot use them.
 */
class DailyRewardRepository
constructor(
    private val dailyRewardService: DailyCheckinApi,
    private val dispatcher: CoroutineDispatcher,
) : BaseRepository()
