/*
 * RxJava helpers that thread a Single through the domain Scheduler and register a Disposable in a
 * composite.
 */
package com.veldedex.framework.core.util

import com.veldedex.framework.core.domain.Scheduler

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun <T> Single<T>.performOnBackOutOnMain(scheduler: Scheduler): Single<T> {
    // Upstream work runs on io(), and results are delivered on mainThread().
    return subscribeOn(scheduler.io())
        .observeOn(scheduler.mainThread())
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}
