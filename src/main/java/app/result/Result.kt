/*
 * Two-state result: success carries a token string; failure carries an exception.
 */
package app.result

sealed class Result {
    data class OnSuccess(val token: String) : Result()
    data class OnFailure(val exception: Exception) : Result()
}
