/*
 * Holds the FAQ API and the dispatcher that FaqLoader passes to SafeApiCall.
 */
package app.repository

import app.api.FaqApi
import app.repository.BaseRepository
import kotlinx.coroutines.CoroutineDispatcher

class GetHelpRepository(
  val apiService: FaqApi,
  val dispatcher: CoroutineDispatcher
) : BaseRepository()
