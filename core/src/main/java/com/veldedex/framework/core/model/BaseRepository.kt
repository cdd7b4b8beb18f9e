/*
 * Base for repositories that run one Rx Single and report its result through an Outcome subject.
 * Subclasses supply the request and a cache key. getCachedObservable reuses a Single stored under
 * that key in the LRU cache, or builds a fresh one. performRequest subscribes it via
 * performOnBackOutOnMain with the scheduler and keeps the subscription in compositeDisposable.
 * Errors pass through the ErrorHandler, are pushed as failures, and evict the cache entry.
 * initInternetConnection must run before errors are reported.
 */
package com.veldedex.framework.core.model

import android.content.Context
import androidx.collection.LruCache
import com.veldedex.framework.core.domain.AppScheduler
import com.veldedex.framework.core.domain.DeviceInternetConnection
import com.veldedex.framework.core.domain.ErrorHandler
import com.veldedex.framework.core.domain.Scheduler
import com.veldedex.framework.core.util.Outcome
import com.veldedex.framework.core.util.addTo
import com.veldedex.framework.core.util.clear
import com.veldedex.framework.core.util.failed
import com.veldedex.framework.core.util.performOnBackOutOnMain
import com.veldedex.framework.core.util.success
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

abstract class BaseRepository<T>() {

    protected var scheduler: Scheduler = AppScheduler()
    protected var errorHandler: ErrorHandler? = null

    private lateinit var internetConnection: DeviceInternetConnection
    /**
     * Set only by the secondary constructor; after the no-argument constructor, reading it in
     * onErrorCallback or getCachedObservable throws UninitializedPropertyAccessException.
     */
    protected lateinit var responseCache: LruCache<String, Single<*>>

    protected var compositeDisposable = CompositeDisposable()

    var successHandler: (() -> Unit)? = null
    var errorCompletionHandler: (() -> Unit)? = null

    constructor(responseCache: LruCache<String, Single<*>>) : this() {
        this.responseCache = responseCache
    }

    protected abstract fun buildFreshObservable(): Single<T>

    protected abstract val cacheKey: String

    protected open val onSuccessCallBack: Consumer<T> =
        Consumer { outcome?.run { success(it) } }

    protected open val onErrorCallback: Consumer<Throwable> =
        Consumer {
            // If errorHandler is null or handle returns null, no failure is emitted and the cached
            // Single is kept.
            errorHandler?.handle(it)?.run {
                outcome?.failed(this)

                // Eviction makes the next getCachedObservable build a fresh request instead of
                // replaying the failed one.
                responseCache.remove(cacheKey)
            }
        }

    /**
     * While null, both callbacks drop their results, though errors still reach the handler.
     */
    open var outcome: PublishSubject<Outcome<T>>? = null

    fun initInternetConnection(context: Context) {
        internetConnection = DeviceInternetConnection(context)
        errorHandler = ErrorHandler(internetConnection, context)
    }

    fun clearOutcome() {
        outcome?.run { clear() }
    }

    protected open fun performRequest(observable: Single<T>) {
        observable.performOnBackOutOnMain(scheduler)
                .subscribe(onSuccessCallBack, onErrorCallback)
                .addTo(compositeDisposable)
    }

    @Suppress("UNCHECKED_CAST")
    protected fun getCachedObservable(): Single<T> {
        // LruCache returns null for a missing key, so a fresh Single is built; this method never
        // stores it in the cache.
        return responseCache.get(cacheKey) as Single<T>?
                ?: buildFreshObservable()
    }
}
