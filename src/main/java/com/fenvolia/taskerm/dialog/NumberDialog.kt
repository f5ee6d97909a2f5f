package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.fenvolia.taskerm.rx.error
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R

/** A dialog that asks for a whole number. */
object NumberDialog {
    /** The number entered; an error when the dialog is cancelled or the text is not a number. */
    @JvmStatic
    fun pickNumber(activity: Activity): Single<Int> {
        val subject = SingleSubject.create<Int>()
        runOnMain {
            val field = EditText(activity)
            field.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            AlertDialog.Builder(activity)
                .setTitle(R.string.pl_number)
                .setView(field)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val number = field.text.toString().trim().toIntOrNull()
                    if (number == null) error(subject, "Not a number") else subject.onSuccess(number)
                }
                .setOnDismissListener { error(subject, "Cancelled") }
                .show()
        }
        return subject
    }
}
