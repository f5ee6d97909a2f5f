package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.util.ButtonLabel
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/** Ready-made dialogs that answer through a Single. */
object DialogFactory {
    /** A text-input dialog with this title and message. */
    @JvmStatic
    fun create(activity: Activity, title: ButtonLabel, message: ButtonLabel?): InputDialog =
        InputDialog(activity, title.text, message?.text)

    /** Shows the hint text with an OK button; positive on OK, cancelled otherwise. */
    @JvmStatic
    fun showHint(activity: Activity, stringRes: Int): Single<DialogResult<Unit>> {
        val subject = SingleSubject.create<DialogResult<Unit>>()
        runOnMain {
            AlertDialog.Builder(activity)
                .setMessage(stringRes)
                .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(DialogResult(DialogState(3))) }
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(DialogResult(DialogState(99))) }
                .show()
        }
        return subject
    }
}
