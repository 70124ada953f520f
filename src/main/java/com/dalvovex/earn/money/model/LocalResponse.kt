/*
 * Generic three-state result: Loading carries a message, Error an error text, and Success a value.
 */
package com.dalvovex.earn.money.model

sealed class LocalResponse<T> {
    data class Loading<T>(val message: String) : LocalResponse<T>()
    data class Error<T>(val error: String) : LocalResponse<T>()
    data class Success<T>(val value: T) : LocalResponse<T>()

    /**
     * The factories return the base type, so call sites infer T from the expected LocalResponse
     * type.
     */
    companion object {
        fun <T> loading(message: String = ""): LocalResponse<T> {
            return Loading(message)
        }

        fun <T> error(error: String = ""): LocalResponse<T> {
            return Error(error)
        }

        fun <T> success(value: T): LocalResponse<T> {
            return Success(value)
        }
    }
}
