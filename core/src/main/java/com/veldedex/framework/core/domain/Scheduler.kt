/*
 * Declares the two RxJava schedulers, main thread and I/O, that AppScheduler provides.
 */
package com.veldedex.framework.core.domain

interface Scheduler {
    fun mainThread(): io.reactivex.Scheduler
    fun io(): io.reactivex.Scheduler
}
