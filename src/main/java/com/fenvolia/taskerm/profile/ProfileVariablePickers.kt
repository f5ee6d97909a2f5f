@file:JvmName("ProfileVariableUtilsKt")

package com.fenvolia.taskerm.profile

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import com.fenvolia.taskerm.dialog.selectFile
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

/** The title of a variable's value dialog: its label, else its name. */
fun getDialogTitle(variable: ProfileVariable): String = variable.label?.takeIf { it.isNotEmpty() } ?: variable.name.orEmpty()

/**
 * Shows a picked contact or group name under the label, for the user to keep or change (the
 * value is matched by name); OK gives the name, any other close fails.
 */
fun checkContactName(name: String, activity: Activity, labelRes: Int): Single<String> {
    val subject = SingleSubject.create<String>()
    runOnMain {
        val input = EditText(activity).apply {
            setSingleLine(true)
            setText(name)
        }
        AlertDialog.Builder(activity)
            .setTitle(labelRes)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(input.text.toString().trim()) }
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { if (!subject.hasValue()) subject.onError(ActionCancelledException("Cancelled")) }
            .show()
    }
    return subject
}

/**
 * The second value picker of files and folders: the system's document picker, giving a content
 * URI. With shouldHide it keeps the device's own storage out of view.
 */
fun createStoragePicker(shouldHide: Boolean = false): (Activity, ProfileVariable) -> Single<String> =
    { activity, _ -> selectFile(activity, shouldHide) }

/** The form Java callers use: mask 1 leaves shouldHide at its default. */
fun createStoragePicker(shouldHide: Boolean, mask: Int, marker: Any?): (Activity, ProfileVariable) -> Single<String> =
    createStoragePicker(mask and 1 == 0 && shouldHide)
