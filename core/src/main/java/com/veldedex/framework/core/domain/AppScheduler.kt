/*
 * Exposes the Android main-thread scheduler and the RxJava I/O scheduler through the Scheduler
 * interface.
 */
package com.veldedex.framework.core.domain

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppScheduler: Scheduler {
    override fun mainThread(): io.reactivex.Scheduler = AndroidSchedulers.mainThread()
    override fun io(): io.reactivex.Scheduler = Schedulers.io()
}
