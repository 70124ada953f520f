/*
 * Represents one network call's outcome as a closed set of variants: a success carrying a value,
 * or loading, session-expired, access-blocked, empty-body and network-error states. The companion
 * factories return each variant typed as the base class, so callers never need to name subclasses.
 */
package com.dalvovex.earn.money.model

sealed class NetworkResponse<T> {
    data class Success<T>(val value: T) : NetworkResponse<T>()
    data class AccessBlockedError<T>(
        val error: String, val errorCodeResponse: ErrorCodeResponse?
    ) : NetworkResponse<T>()

    data class NetworkError<T>(val code: Int? = null, val error: ErrorResponse? = null) :
        NetworkResponse<T>()

    data class Loading<T>(val message: String) : NetworkResponse<T>()

    /**
     * This is a plain class, not a data class, so two instances compare by identity and are never
     * equal.
     */
    class SessionExpiredError<T> : NetworkResponse<T>()

    data class EmptyResponseError<T>(val error: String) : NetworkResponse<T>()

    companion object {
        fun <T> success(value: T): NetworkResponse<T> = Success(value)
        fun <T> networkError(code: Int? = null, error: ErrorResponse? = null): NetworkResponse<T> =
            NetworkError<T>(code, error)
        fun <T> emptyBodyError(error: String = ""): NetworkResponse<T> = EmptyResponseError<T>(error)

        fun <T> loading(message: String = ""): NetworkResponse<T> = Loading<T>(message)
        fun <T> sessionExpiredError(): NetworkResponse<T> = SessionExpiredError<T>()
        fun <T> accessBlockedError(error: String = "", errorCodeResponse: ErrorCodeResponse?): NetworkResponse<T> = AccessBlockedError<T>(error, errorCodeResponse)
    }
}
