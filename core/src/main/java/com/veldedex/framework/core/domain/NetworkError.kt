/*
 * Defines the closed set of failure outcomes that ErrorHandler returns; only RequestError has
 * value equality.
 */
package com.veldedex.framework.core.domain

sealed class NetworkError {

    data class RequestError(val httpCode: Int, val errorMessage: String): NetworkError()
    class ServerError(): NetworkError()
    class ConnectionError(): NetworkError()
    class IPFileResolverError(val filename: String): NetworkError()

}
