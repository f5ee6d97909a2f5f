package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.fenvolia.taskerm.genericaction.GenericActionActivityPickShortcut
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.util.IntResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/** Ready-made dialogs that answer through a Single. */
object DialogFactory {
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

    /** Lets the user pick an app shortcut; gives the shortcut's intent as an intent: URI. */
    @JvmStatic
    fun showShortcutDialog(context: Context): Single<String> =
        GenericActionActivityPickShortcut().run(context).map { (it as IntResult<*, *>).getPayloadOrThrow() as String }
}
