package app.remote

/**
 * The backend service ExperimentModule reaches through ApiHolder.
 */
interface ApiService
