/*
 * Fails any OkHttp call whose URL host is the resolver's not-found sentinel by throwing
 * IPFileResolverHttpException with the configured filename. That request never reaches the
 * network; every other request proceeds unchanged.
 */
package com.veldedex.framework.core.domain.ipfileresolver

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor que se usa para interceptar los calls
 * y checar si la ip es la que mapea a file no found
 *
 * Si la ip es file no found lanza una exceción de network
 * que se puede capturar en el ErrorHandler
 */
class IPFileResolverNetworkErrorInterceptor(
    private val filename: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.url.host == IPFileResolver.NOT_FOUND_FILE_DEFAULT_HOST) {
            throw IPFileResolverHttpException(filename)
        }
        return chain.proceed(originalRequest)
    }
}
