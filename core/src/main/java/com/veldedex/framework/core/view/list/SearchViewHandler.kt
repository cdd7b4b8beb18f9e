/*
 * Links a SearchView to a shared MutableLiveData query: typed text is posted into the LiveData,
 * and each value the LiveData delivers to the lifecycle owner goes to the SearchListener.
 * initialize first sets up the Rx subscriptions, then the LiveData observer, and then restores any
 * stored query. Typing also stops the optional refresh animation, and ON_DESTROY disposes the
 * subscriptions.
 */
package com.veldedex.framework.core.view.list

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldedex.framework.core.util.addTo
import com.jakewharton.rxbinding3.appcompat.queryTextChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 *
 * Set listener where this search view need to implement [SearchListener]
 * Send SearchView to get handler listener and search observers
 * ```
 * searchViewHandler.initialize(my_search_view)
 * ```
 *
 *
 * */
class SearchViewHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val searchListener: SearchListener,
    private val swipeRefreshLayout: SwipeRefreshLayout?,
    private val liveDataSearchQuery: MutableLiveData<String>
) : LifecycleObserver {

    /**
     * Disposed on ON_DESTROY; anything added to it after that is disposed at once.
     */
    private val searchDisposable = CompositeDisposable()
    var searchView: SearchView? = null

    fun initialize(searchView: SearchView) {
        this.searchView = searchView
        this.searchView?.maxWidth = Int.MAX_VALUE
        lifecycleOwner.lifecycle.addObserver(this)

        // Runs before restoreSearchViewState calls setQuery, so that change reaches the skip(1)
        // chains.
        setupObservables()
        observeSearchQuery()
        restoreSearchViewState()
    }

    private fun setupObservables() {
        searchView?.let {
            // share() gives both chains one listener on the view; skipInitialValue drops the
            // current text, and each skip(1) then drops the next change.
            val searchObservable = it.queryTextChanges().skipInitialValue().share()

            // debounce emits on the computation scheduler, so observeOn returns to the main thread
            // before postValue and the refresh-layout update.
            searchObservable.skip(1)
                .debounce(0, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    liveDataSearchQuery.postValue(it.toString())
                    swipeRefreshLayout?.isRefreshing = false
                }
                .addTo(searchDisposable)

            // if the user is typing, the SwipeRefreshLayout must stop its animations
            searchObservable.skip(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    swipeRefreshLayout?.isRefreshing = false
                }
                .addTo(searchDisposable)
        }
    }

    private fun observeSearchQuery() {
        // Only null reaches onSearchQueryCleared; text from the view is never null, so an emptied
        // box arrives as "" through onSearchQuerySubmit.
        liveDataSearchQuery.observe(lifecycleOwner, Observer {
            it?.let {
                onSearchQuerySubmit(it)
            } ?: onSearchQueryCleared()
        })
    }

    private fun restoreSearchViewState() {
        val searchQuery = liveDataSearchQuery.value
        // Blank or missing text collapses the view; any other text reopens it with that query.
        if (searchQuery.isNullOrBlank()) {
            resetSearchView()
        } else {
            setQueryOnSearchView(searchQuery)
        }
    }

    private fun setQueryOnSearchView(searchQuery: String?) {
        searchView?.isIconified = false
        searchView?.setQuery(searchQuery, true)
        searchView?.clearFocus()
    }

    fun resetSearchView() {
        searchView?.onActionViewCollapsed()
        searchView?.setQuery("", true)
        searchView?.clearFocus()
    }

    private fun onSearchQuerySubmit(searchQuery: String) {
        searchListener.onSearchQuerySubmit(searchQuery)
    }

    private fun onSearchQueryCleared() {
        resetSearchView()
        searchListener.onSearchQueryCleared()
    }

    /**
     * Registered on the owner given to initialize, so it runs once that owner is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unsubscribe() {
        searchDisposable.dispose()
    }

    interface SearchListener {
        fun onSearchQuerySubmit(searchQuery: String)
        fun onSearchQueryCleared()
    }
}
