/*
 * Builds and caches a Retrofit implementation of the service interface, using Gson conversion and
 * RxJava2 call adapters over one OkHttpClient. The base URL is either fixed, or, with the
 * secondary constructor, looked up from an IPFileResolver by file name and id each time
 * retrofitApi is read. The client is built once, on first use, with the given timeout in seconds
 * for connect, read and write. Its interceptors run in this order: the custom ones, then the
 * resolver error interceptor when enabled, then logging.
 */
package com.veldedex.framework.core.domain

import com.veldedex.framework.core.BuildConfig
import com.veldedex.framework.core.domain.ipfileresolver.IPFileResolver
import com.veldedex.framework.core.domain.ipfileresolver.IPFileResolverNetworkErrorInterceptor
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class NetworkService<T>(private var baseUrl: String,
                        val service: Class<T>,
                        customInterceptors: List<Interceptor>?,
                        private val timeOut: Long = 300){

    private var ipFileResolverFilename: String? = null
    private var ipFileResolverId: Int? = null
    /**
     * Lazy, so the client is built only on the first Retrofit build. By then the secondary
     * constructor has set the resolver flag and file name that addCustomOkHttpInterceptors reads.
     * The same client is then reused by every rebuilt Retrofit.
     */
    private val httpClient: OkHttpClient by lazy { createOkHttpClient(customInterceptors) }

    private var _retrofit: Retrofit? = null
    private var _retrofitApi: T? = null

    /**
     * Builds Retrofit from the current baseUrl whenever _retrofit has been cleared, so a newly
     * resolved URL takes effect.
     */
    private val retrofit: Retrofit get () {
        if (_retrofit == null) {
            _retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build()
        }
        return _retrofit!!
    }
    private var isIPFileResolverEnabled = false

    constructor(ipFileResolverFilename: String, ipFileResolverId: Int, service: Class<T>, customInterceptors: List<Interceptor>?,
            timeOut: Long = 300): this("", service, customInterceptors, timeOut) {
        this.ipFileResolverFilename = ipFileResolverFilename
        this.ipFileResolverId = ipFileResolverId
        isIPFileResolverEnabled = true
    }

    val retrofitApi: T get() {
        // With the IP file resolver the base URL is resolved again and the API rebuilt on every access
        if (isIPFileResolverEnabled) {
            setIPFileResolverIfNeeded()
            _retrofitApi = null
            _retrofit = null
        }
        // Without the resolver, the API object is created once and later reads return the cached
        // one.
        if (_retrofitApi == null) {
            _retrofitApi = retrofit.create(service)
        }
        return _retrofitApi!!
    }

    private fun setIPFileResolverIfNeeded() {
        if (ipFileResolverFilename != null && ipFileResolverId != null) {
            val ipFileResolver = IPFileResolver(ipFileResolverFilename!!)
            // The resolver's answer for this id replaces baseUrl, and the next Retrofit build uses
            // it.
            baseUrl = ipFileResolver.getIP(ipFileResolverId!!)
        }
    }

    private fun createOkHttpClient(customInterceptors: List<Interceptor>?): OkHttpClient {
        val httpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)

        addCustomOkHttpInterceptors(httpClientBuilder, customInterceptors)
        // Added last, so it logs requests after the custom interceptors have changed them; full
        // payloads and headers are logged in debug builds only.
        addLoggingOkHttpInterceptor(httpClientBuilder)

        return httpClientBuilder.build()
    }

    private fun addLoggingOkHttpInterceptor(httpClientBuilder: OkHttpClient.Builder) {
        val logging = HttpLoggingInterceptor()
        logging.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        httpClientBuilder.addInterceptor(logging)
    }

    private fun addCustomOkHttpInterceptors(httpClientBuilder: OkHttpClient.Builder, customInterceptors: List<Interceptor>?) {
        // Custom interceptors are added in list order; a null list adds none.
        customInterceptors?.forEach {
            httpClientBuilder.addInterceptor(it)
        }
        if (isIPFileResolverEnabled) {
            ipFileResolverFilename?.let {
                httpClientBuilder.addInterceptor(IPFileResolverNetworkErrorInterceptor(it))
            }
        }
    }

}
