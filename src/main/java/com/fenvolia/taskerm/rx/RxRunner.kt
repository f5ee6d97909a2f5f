package com.fenvolia.taskerm.rx

import android.content.Context
import android.widget.Toast
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import net.ixletro.android.taskerm.Log2

/** Work that must stay off the main thread, such as code that waits for a dialog's answer. */
object RxRunner {
    /** Runs block on a background thread; an error is only logged. */
    @JvmStatic
    fun run(block: () -> Unit) {
        Completable.fromAction(block).subscribeOn(Schedulers.io())
            .subscribe({}, { Log2.error("Rx", "run: $it") })
    }

    /** Tells the user what went wrong, unless they cancelled it. */
    @JvmStatic
    fun handleError(context: Context, throwable: Throwable) {
        Log2.error("Rx", throwable.toString())
        if (throwable is ActionCancelledException) return
        runOnMain { Toast.makeText(context, throwable.message ?: throwable.toString(), Toast.LENGTH_LONG).show() }
    }
}

/** What block gives, worked out on a background thread (so it may wait for dialogs). */
fun <T : Any> fromBlock(block: () -> T): Observable<T> =
    Observable.fromCallable(block).subscribeOn(Schedulers.io())
