package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.fenvolia.taskerm.genericaction.GenericActionActivityPickShortcut
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.tips.TipHelper
import com.fenvolia.taskerm.util.ButtonLabel
import com.fenvolia.taskerm.util.IntResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/** Ready-made dialogs that answer through a Single. */
object DialogFactory {
    /** A text-input dialog with this title and message. */
    @JvmStatic
    fun create(activity: Activity, title: ButtonLabel, message: ButtonLabel?): InputDialog =
        InputDialog(activity, title.text, message?.text)

    /**
     * Shows a message with an OK button, unless it was marked seen (tips.TipHelper.markSeen with
     * its text): then it answers positive at once. Positive on OK, cancelled otherwise. theme 0
     * is the app's.
     */
    @JvmStatic
    fun showMessage(activity: Activity, titleRes: Int, textRes: Int, theme: Int = 0): Single<DialogResult2> {
        if (TipHelper.isSeen(activity, ButtonLabel(activity.getString(textRes))))
            return Single.just(DialogResult2(DialogState(3)))
        val subject = SingleSubject.create<DialogResult2>()
        runOnMain {
            AlertDialog.Builder(activity, theme)
                .setTitle(titleRes)
                .setMessage(textRes)
                .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(DialogResult2(DialogState(3))) }
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(DialogResult2(DialogState(99))) }
                .show()
        }
        return subject
    }

    /** The form Java callers use: bit 8 of mask leaves theme at its default. */
    @JvmStatic
    fun showMessage(activity: Activity, titleRes: Int, textRes: Int, theme: Int, mask: Int, marker: Any?): Single<DialogResult2> =
        showMessage(activity, titleRes, textRes, if (mask and 8 != 0) 0 else theme)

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
