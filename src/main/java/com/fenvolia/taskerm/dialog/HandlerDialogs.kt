package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.HandlerDialogFragment

/**
 * Shows the dialog that create makes for a Handler and gives its first answer that handleClick
 * does not take (true = handled, keep waiting) as the state that toState makes of the message.
 */
fun withHandler(
    activity: Activity,
    create: (Handler) -> HandlerDialogFragment,
    handleClick: (DialogState) -> Boolean,
    toState: (Message) -> DialogState
): Single<DialogState> {
    val subject = SingleSubject.create<DialogState>()
    runOnMain {
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val state = toState(msg)
                if (!handleClick(state)) subject.onSuccess(state)
            }
        }
        create(handler).showWithTag(activity, "select")
    }
    return subject
}
