package app.repository

import app.api.DailyCheckinApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The continuation classes read both fields, so neither can be private.
 */
class DailyRewardRepository
constructor(
    val dailyRewardService: DailyCheckinApi,
    val dispatcher: CoroutineDispatcher,
) : BaseRepository()
