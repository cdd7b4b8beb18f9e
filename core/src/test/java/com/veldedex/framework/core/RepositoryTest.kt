/*
 * Runs a small BaseRepository subclass against a MockWebServer and records what its outcome
 * subject delivers through toLiveData. ItemsRepository puts the observable from
 * getCachedObservable into its LruCache under cacheKey, then hands it to performRequest. Results
 * come back on the main looper, so the test waits with awaitMain before each assertion.
 */
package com.veldedex.framework.core

import android.content.Context
import androidx.collection.LruCache
import com.veldedex.framework.core.domain.NetworkError
import com.veldedex.framework.core.domain.NetworkService
import com.veldedex.framework.core.model.BaseRepository
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.util.toLiveData
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An app's repository. */
class ItemsRepository(context: Context, private val api: ItemsApi) :
    BaseRepository<List<Item>>(LruCache(4)) {

    override val cacheKey = "items"

    init {
        initInternetConnection(context)
        // Set after initInternetConnection. The test subscribes to this subject before the first
        // load.
        outcome = PublishSubject.create()
    }

    override fun buildFreshObservable(): Single<List<Item>> = api.items()

    fun load() {
        val observable = getCachedObservable()
        // Caching before the request lets the test see, through cached(), whether the repository
        // keeps or drops the entry after the response.
        responseCache.put(cacheKey, observable)
        performRequest(observable)
    }

    fun cached() = responseCache.get(cacheKey)
}

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    @Test
    fun repositoryEmitsSuccessThenMappedFailureThenClearToLiveData() {
        val server = MockWebServer().apply { start() }
        server.enqueue(json("""[{"id":1,"name":"uno"}]"""))
        server.enqueue(json("not json", 500))
        val context = RuntimeEnvironment.getApplication()
        val repository = ItemsRepository(context,
            NetworkService(server.url("/").toString(), ItemsApi::class.java, null).retrofitApi)
        val received = mutableListOf<Outcome<List<Item>>>()
        repository.outcome!!.toLiveData(CompositeDisposable()).observeForever { received.add(it) }

        repository.load()
        awaitMain { received.size == 1 }
        assertEquals(Outcome.Success(listOf(Item(1, "uno"))), received[0])

        // The second load still reaches the server and gets the queued 500. It arrives as a
        // Failure carrying the mapped RequestError, and afterwards the cache entry is gone.
        repository.load()
        awaitMain { received.size == 2 }
        val failure = received[1] as Outcome.Failure
        assertEquals(NetworkError.RequestError(500, context.getString(R.string.message_server_error)), failure.e)
        assertNull(repository.cached())

        repository.clearOutcome()
        // This is checked without idling the looper, so the Clear outcome must be delivered by the
        // time clearOutcome returns.
        assertEquals(Outcome.Clear<List<Item>>(true), received[2])
        server.shutdown()
    }
}
