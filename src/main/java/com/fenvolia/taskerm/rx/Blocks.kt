package com.fenvolia.taskerm.rx

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/** What block gives, worked out on a background thread (so it may wait for dialogs). */
fun <T : Any> fromBlock(block: () -> T): Observable<T> =
    Observable.fromCallable(block).subscribeOn(Schedulers.io())
