/*
 * Maps a Throwable from a network call to a NetworkError case. HTTP errors keep their status code
 * and a message read from the error body, and resolver failures keep the file name. I/O failures
 * are split by the device's reported connectivity, and everything else becomes ServerError.
 */
package com.veldedex.framework.core.domain

import android.content.Context
import com.veldedex.framework.core.R
import com.veldedex.framework.core.domain.ipfileresolver.IPFileResolverHttpException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException
import org.json.JSONObject

open class ErrorHandler(private var internetConnection: DeviceInternetConnection?, private var context: Context) {

    fun handle(exception: Throwable): NetworkError {
        return when {
            exception is HttpException -> {
                // Any exception thrown while building the RequestError turns the result into a
                // ServerError.
                try {
                    NetworkError.RequestError(
                            httpCode = exception.code(),
                            errorMessage = getErrorMessage(exception)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    NetworkError.ServerError()
                }
            }
            exception is IPFileResolverHttpException -> NetworkError.IPFileResolverError(exception.filename)
            // A null internetConnection makes both connectivity checks fail, so such an
            // IOException falls through to ServerError.
            exception is IOException && internetConnection?.isConnected() == true -> NetworkError.ServerError()
            exception is IOException && internetConnection?.isConnected() == false -> NetworkError.ConnectionError()
            else -> NetworkError.ServerError()
        }
    }

    private fun getErrorMessage(httpException: HttpException): String =
            try {
                val errorBody = if (httpException.response().errorBody() != null) {
                    httpException.response().errorBody()!!.string()
                } else {
                    ""
                }
                // A body like {"data":{"userMessage":"Try later"}} yields "Try later". An empty or
                // missing body, absent keys or non-JSON text all throw, and the generic server
                // error string is returned instead.
                val jsonObject = JSONObject(errorBody)
                val dataObject = jsonObject.getJSONObject("data")
                dataObject.getString("userMessage")
            } catch (e: Exception) {
                context.getString(R.string.message_server_error)
            }
}
