/*
 * Holds list screen state: a search query starting as null, the selected row index the list
 * fragment observes, and Rx subscriptions that are cleared with the view model.
 */
package com.veldedex.framework.core.view.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable

open class BaseListViewModel : ViewModel() {

    val searchQuery = MutableLiveData<String>()
    val selectedIndex = MutableLiveData<Int>()
    val compositeDisposable = CompositeDisposable()

    init {
        searchQuery.value = null
    }

    override fun onCleared() {
        super.onCleared()

        compositeDisposable.clear()
    }
}
