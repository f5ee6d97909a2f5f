package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/** Asks for a line of text: the text on OK; an ActionCancelledException otherwise. */
fun dialogInput(activity: Activity, title: CharSequence, message: CharSequence?, hint: CharSequence? = null): Single<String> {
    val subject = SingleSubject.create<String>()
    runOnMain {
        val input = EditText(activity).apply { setSingleLine(true); this.hint = hint }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { if (!subject.hasValue()) subject.onError(ActionCancelledException("Cancelled")) }
            .show()
    }
    return subject
}

/** The same with the title and hint as string resources. */
fun dialogInput(activity: Activity, titleRes: Int, hintRes: Int): Single<String> =
    dialogInput(activity, activity.getString(titleRes), null, activity.getString(hintRes))

/** A text-input dialog; show() waits for the answer, so call it off the main thread. */
class InputDialog(private val activity: Activity, private val title: CharSequence, private val message: CharSequence?) {
    fun show(): String = dialogInput(activity, title, message).blockingGet()
}
