package calnovex.api

import api.ApiService

/**
 * Holds the API service instance for callers.
 */
class ApiHolder(
    @JvmField val api: ApiService,
)
