/*
 * Extension helpers that push each Outcome case into a PublishSubject, and bridge any
 * PublishSubject to a LiveData whose subscription lives in a CompositeDisposable.
 */
package com.veldedex.framework.core.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldedex.framework.core.domain.NetworkError

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

fun <T> PublishSubject<Outcome<T>>.failed(e: NetworkError) {
    this.onNext(Outcome.failure(e))
}

fun <T> PublishSubject<Outcome<T>>.success(data: T) {
    this.onNext(Outcome.success(data))
}

fun <T> PublishSubject<Outcome<T>>.loading(isFirstLoad: Boolean) {
    this.onNext(Outcome.loading(isFirstLoad))
}

fun <T> PublishSubject<Outcome<T>>.clear() {
    this.onNext(Outcome.clear(true))
}

/**
 * A PublishSubject replays nothing, so the LiveData receives only items emitted after this call,
 * and clearing or disposing the composite stops updates.
 */
fun <T> PublishSubject<T>.toLiveData(compositeDisposable: CompositeDisposable): LiveData<T> {
    val liveData = MutableLiveData<T>()
    compositeDisposable.add(subscribe(Consumer {
        // LiveData's value setter must run on the main thread, so emissions must already arrive
        // there.
        liveData.value = it
    }))
    return liveData
}
