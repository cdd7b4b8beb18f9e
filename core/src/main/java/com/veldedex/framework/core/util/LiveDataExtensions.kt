package com.veldedex.framework.core.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

// This lets us call liveData.reObserve and not have our observe() method called twice

fun <T> LiveData<T>.reObserve(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // first remove previous observer if it is observing (prevent ui events repeating)
    removeObserver(observer)

    // now observe as usual
    observe(lifecycleOwner, observer)
}
