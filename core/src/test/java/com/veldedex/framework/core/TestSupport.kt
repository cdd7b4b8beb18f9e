/*
 * Gives the core tests a Retrofit service to call, canned JSON responses for MockWebServer, and
 * ways to drive the Robolectric main looper and search views.
 */
package com.veldedex.framework.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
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

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds (results come back on it from the io scheduler). */
fun awaitMain(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        // Gives up with an IllegalStateException after ten seconds. Sleeping between idles gives
        // the io-scheduler threads time to post their results.
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

fun View.findText(text: String): TextView? {
    if (this is TextView && this.text.toString() == text) return this
    // Searches depth-first and returns the first matching TextView, or null when none matches.
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findText(text)?.let { return it }
    return null
}

/** The MessageDialog on screen, after the main looper has shown it. */
fun FragmentManager.shownMessageDialog(): MaterialDialog {
    idle()
    return (findFragmentByTag("MESSAGE_DIALOG") as DialogFragment).dialog as MaterialDialog
}
