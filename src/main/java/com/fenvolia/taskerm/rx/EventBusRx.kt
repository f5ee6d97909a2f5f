package com.fenvolia.taskerm.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** App-wide signals (e.g. an SMS send result) for whoever waits on them. */
object EventBusRx {
    private val subject = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    val events: Observable<Any> get() = subject

    @JvmStatic
    fun post(event: Any) = subject.onNext(event)
}
