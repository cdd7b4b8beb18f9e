/*
 * Models a request's state as one of four cases (loading, success, failure, clear), and the
 * companion factories return each case typed as the base Outcome.
 */
package com.veldedex.framework.core.util

import com.veldedex.framework.core.domain.NetworkError

sealed class Outcome<T> {

    data class Progress<T> (var isFirstLoad: Boolean) : Outcome<T>()

    data class Success<T> (var data: T) : Outcome<T>()

    data class Failure<T> (val e: NetworkError) : Outcome<T>()

    data class Clear<T> (var isClear: Boolean) : Outcome<T>()

    companion object {

        fun <T> loading(isFirstLoad: Boolean): Outcome<T> = Progress(isFirstLoad)

        fun <T> success(data: T): Outcome<T> = Success(data)

        fun <T> failure(e: NetworkError): Outcome<T> = Failure(e)

        /**
         * The publish helper clear() always passes true here.
         */
        fun <T> clear(isCleared: Boolean): Outcome<T> = Clear(isCleared)
    }
}
