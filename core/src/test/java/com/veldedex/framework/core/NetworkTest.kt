/*
 * Tests NetworkService, the IP-file resolver, ErrorHandler and BaseRxApplication's tracking
 * against a MockWebServer on the loopback interface, started fresh before each test and shut down
 * after it. NetworkService is built either from a base URL or from a file name and an id. With a
 * file name, the base URL comes from an external-storage file whose lines pair an id with a URL,
 * and the chosen URL is kept in SharedPreferences until the app pauses. Failures go through
 * ErrorHandler to check which NetworkError each one becomes.
 */
package com.veldedex.framework.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import org.robolectric.RuntimeEnvironment
import com.veldedex.framework.core.domain.DeviceInternetConnection
import com.veldedex.framework.core.domain.ErrorHandler
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.domain.NetworkService
import com.veldedex.framework.core.domain.ipfileresolver.IPFileResolverHttpException
import com.veldedex.framework.core.singleton.BaseRxApplication
import okhttp3.Interceptor
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val server = MockWebServer()
    /**
     * Builds a base URL from the numeric loopback host and the server's port, so the text written
     * to the IP file matches the text the resolver stores exactly.
     */
    private fun MockWebServer.localUrl() = "http://127.0.0.1:$port/"
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Shares the Robolectric application context with the connectivity check, so the shadowed
     * ConnectivityManager change below reaches it.
     */
    private val errorHandler = ErrorHandler(DeviceInternetConnection(context), context)

    @Before
    fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.shutdown()

    @Test
    fun networkServiceCallsTheServerWithCustomInterceptorsAndParsesJson() {
        server.enqueue(json("""[{"id":1,"name":"uno"},{"id":2,"name":"dos"}]"""))
        // Adds a header to every request, so the server can confirm that the extra interceptor
        // ran.
        val header = Interceptor { it.proceed(it.request().newBuilder().header("X-App", "veldedex").build()) }

        val items = NetworkService(server.url("/").toString(), ItemsApi::class.java, listOf(header), 5)
            .retrofitApi.items().blockingGet()

        assertEquals(listOf(Item(1, "uno"), Item(2, "dos")), items)
        val request = server.takeRequest()
        assertEquals("/items", request.path)
        assertEquals("veldedex", request.getHeader("X-App"))
    }

    @Test
    fun ipFileResolverReadsTheUrlForItsIdKeepsItAndForgetsItWhenTheAppPauses() {
        val other = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
        File(Environment.getExternalStorageDirectory(), "ips.txt")
            .writeText("1-${other.localUrl()}\n2-${server.localUrl()}\n")
        server.enqueue(json("""[{"id":7,"name":"siete"}]"""))

        val items = NetworkService("ips.txt", 2, ItemsApi::class.java, null).retrofitApi.items().blockingGet()

        assertEquals(listOf(Item(7, "siete")), items)
        assertEquals(0, other.requestCount)
        other.shutdown()
        val preferences = context.getSharedPreferences(
            "com.veldedex.framework.core.domain.ipfileresolver.IPFileResolver", Context.MODE_PRIVATE)
        // The resolved URL is kept under a key ending in the id, in a preferences file named after
        // the resolver's class.
        assertEquals(server.localUrl(), preferences.getString("IPFileResolver.url-2", null))

        (context as BaseRxApplication).onAppPaused()
        assertNull(preferences.getString("IPFileResolver.url-2", null))
    }

    @Test
    fun missingIpFileOrIdEndsInTheResolverError() {
        val error = NetworkService("missing.txt", 1, ItemsApi::class.java, null)
            .retrofitApi.items().test().await().errors().single()

        assertTrue(error is IPFileResolverHttpException)
        val mapped = errorHandler.handle(error)
        assertTrue(mapped is NetworkError.IPFileResolverError)
        assertEquals("missing.txt", (mapped as NetworkError.IPFileResolverError).filename)
        assertEquals(0, server.requestCount)

        File(Environment.getExternalStorageDirectory(), "ips.txt").writeText("1-${server.localUrl()}\n")
        // An existing file with no line for id 3 fails the same way and stores nothing under that
        // id.
        val unknownId = NetworkService("ips.txt", 3, ItemsApi::class.java, null)
            .retrofitApi.items().test().await().errors().single()
        assertTrue(unknownId is IPFileResolverHttpException)
        assertNull(context.getSharedPreferences("com.veldedex.framework.core.domain.ipfileresolver.IPFileResolver",
            Context.MODE_PRIVATE).getString("IPFileResolver.url-3", null))
    }

    @Test
    fun errorHandlerMapsHttpAndIoErrors() {
        val api = NetworkService(server.url("/").toString(), ItemsApi::class.java, null).retrofitApi
        // A 422 body carrying data.userMessage maps to a RequestError with that text. The 500 body
        // has no such field, so it maps to the generic server error string.
        server.enqueue(json("""{"data":{"userMessage":"E01| Tarjeta inválida"}}""", 422))
        server.enqueue(json("""{"error":"boom"}""", 500))

        assertEquals(NetworkError.RequestError(422, "E01| Tarjeta inválida"),
            errorHandler.handle(api.items().test().await().errors().single()))
        assertEquals(NetworkError.RequestError(500, context.getString(R.string.message_server_error)),
            errorHandler.handle(api.items().test().await().errors().single()))

        // A bare IOException counts as a server error while a network is active, and as a
        // connection error once the shadow reports no active network.
        assertTrue(errorHandler.handle(IOException()) is NetworkError.ServerError)
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertTrue(errorHandler.handle(IOException()) is NetworkError.ConnectionError)
    }

    @Test
    fun applicationTracksContextAndCurrentActivity() {
        assertSame(context, BaseRxApplication.currentContext?.get())
        // Each set-up activity becomes currentActivity. Destroying the older, paused one leaves
        // the newer one in place.
        val first = org.robolectric.Robolectric.buildActivity(TestActivity::class.java).setup()
        assertSame(first.get(), BaseRxApplication.currentActivity?.get())
        first.pause()
        val second = org.robolectric.Robolectric.buildActivity(TestActivity::class.java).setup()
        assertSame(second.get(), BaseRxApplication.currentActivity?.get())
        first.stop().destroy()
        assertSame(second.get(), BaseRxApplication.currentActivity?.get())
    }
}
