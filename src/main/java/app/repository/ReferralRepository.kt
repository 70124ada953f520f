/*
 * Holds the API and dispatcher read by the referral fetch extensions.
 */
package app.repository

import app.api.ReferralApi
import kotlinx.coroutines.CoroutineDispatcher

class ReferralRepository
constructor(
    val apiService: ReferralApi,
    val dispatcher: CoroutineDispatcher,
) : BaseRepository()
