/*
 * Holds the API and dispatcher that the updateProfileFetch extension reads.
 */
package app.repository

import app.api.ProfileUpdateApi
import kotlinx.coroutines.CoroutineDispatcher

class EditProfileRepository
constructor(
    val apiService: ProfileUpdateApi,
    val dispatcher: CoroutineDispatcher,
) : BaseRepository()
