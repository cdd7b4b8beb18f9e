/*
 * Loads the item list through a Retrofit ItemsApi built by NetworkService and publishes each
 * result on the outcome subject. The LruCache holds a single entry under cacheKey.
 */
package com.veldedex.framework.example

import android.content.Context
import androidx.collection.LruCache
import com.veldedex.framework.core.domain.NetworkService
import com.veldedex.framework.core.model.BaseRepository
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.util.loading
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import retrofit2.http.GET

data class Item(val id: Int, val name: String)

interface ItemsApi {
    @GET("items")
    fun items(): Single<List<Item>>
}

/** Loads the items from the server whose base URL the items_base_url setting holds. */
class ItemsRepository(context: Context) : BaseRepository<List<Item>>(LruCache(1)) {

    private val api = NetworkService(context.getString(R.string.items_base_url), ItemsApi::class.java, null).retrofitApi

    override val cacheKey = "items"

    /**
     * Created at construction, so the fragment can subscribe before the first load.
     */
    override var outcome: PublishSubject<Outcome<List<Item>>>? = PublishSubject.create()

    init {
        initInternetConnection(context)
    }

    override fun buildFreshObservable(): Single<List<Item>> = api.items()

    fun load() {
        // Loading is emitted first, so observers see it before the request's result.
        outcome?.loading(true)
        performRequest(getCachedObservable())
    }
}
