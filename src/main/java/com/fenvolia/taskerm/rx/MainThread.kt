package com.fenvolia.taskerm.rx

import android.os.Handler
import android.os.Looper
import io.reactivex.subjects.SingleSubject

/** Runs block on the main thread: at once when already there, else posted. */
fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        Handler(Looper.getMainLooper()).post { block() }
    }
}

/** Ends subject with an error carrying message; a subject that has already ended stays as it is. */
fun <T> error(subject: SingleSubject<T>, message: String) {
    if (!subject.hasValue() && !subject.hasThrowable()) subject.onError(RuntimeException(message))
}
