package com.veldedex.framework.core

import android.os.Looper
import io.reactivex.Single
import okhttp3.mockwebserver.MockResponse
import org.robolectric.Shadows.shadowOf
import retrofit2.http.GET

data class Item(val id: Int, val name: String)

/** An app's Retrofit service. */
interface ItemsApi {
    @GET("items")
    fun items(): Single<List<Item>>
}

fun json(body: String, code: Int = 200): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

/** Runs the main looper until the condition holds (results come back on it from the io scheduler). */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
