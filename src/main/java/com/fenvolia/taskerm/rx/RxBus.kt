package com.fenvolia.taskerm.rx

import com.fenvolia.taskerm.notification.NotificationItem
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** App-wide events (e.g. notifications seen) for whoever listens. */
object RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    @JvmStatic
    val events: Observable<Any> get() = subject

    @JvmStatic
    fun post(event: Any) = subject.onNext(event)
}

/** A notification was posted. */
class NotificationEvent(val notification: NotificationItem)
