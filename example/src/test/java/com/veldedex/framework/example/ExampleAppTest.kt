/*
 * Runs the example app end to end. MainActivity is launched under Robolectric, its ItemsFragment
 * requests items from a MockWebServer, and the rows that reach the RecyclerView are read back.
 * Each launch builds a new activity and repository, so each launch takes the next queued response.
 */
package com.veldedex.framework.example

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

/** Starts the example app against a local server at the address its items_base_url setting names. */
@RunWith(RobolectricTestRunner::class)
class ExampleAppTest {

    private val server = MockWebServer().apply {
        val url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.items_base_url))
        // The server binds to the host and port parsed from items_base_url, so the app's requests
        // reach it unchanged. It starts in the field initializer, before any activity exists.
        start(InetAddress.getByName(url.host), url.port)
    }

    @After
    fun stop() = server.shutdown()

    private fun launchAndReadRows(): List<String> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.items)
        val end = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds, idling the main looper, until an adapter is set and rows are
        // laid out.
        while (list.adapter == null || list.childCount == 0) {
            check(System.currentTimeMillis() < end) { "no rows" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("Ejemplo", activity.supportActionBar!!.title)
        // Item rows and the failure row are each a single TextView.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun showsTheServersItemsAndTheFailureRow() {
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json")
            .setBody("""[{"id":1,"name":"Manzana"},{"id":2,"name":"Pera"}]"""))
        assertEquals(listOf("Manzana", "Pera"), launchAndReadRows())
        assertEquals("/items", server.takeRequest().path)

        // A 500 with no body shows a single row holding the server error message instead of items.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(listOf(RuntimeEnvironment.getApplication().getString(R.string.message_server_error)), launchAndReadRows())
    }
}
