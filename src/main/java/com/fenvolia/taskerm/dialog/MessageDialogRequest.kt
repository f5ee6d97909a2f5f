package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.fenvolia.taskerm.rx.runOnMain
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R

/**
 * A message dialog: title, message, up to three buttons (string resources; -1 for none) and,
 * withInput, a text field (inputType, inputHint, inputDefault).
 */
class MessageDialogRequest(
    val activity: Activity,
    val title: String?,
    val message: String?,
    val positiveButton: Int = R.string.button_label_ok,
    val negativeButton: Int = -1,
    val neutralButton: Int = -1,
    val withInput: Boolean = false,
    val inputType: Int? = null,
    val inputHint: String? = null,
    val inputDefault: String? = null
) {
    /** The same with the title as a string resource. */
    constructor(
        activity: Activity, titleRes: Int, message: String?, positiveButton: Int = R.string.button_label_ok,
        negativeButton: Int = -1, neutralButton: Int = -1, withInput: Boolean = false, inputType: Int? = null,
        inputHint: String? = null, inputDefault: String? = null
    ) : this(
        activity, activity.getString(titleRes), message, positiveButton, negativeButton, neutralButton, withInput,
        inputType, inputHint, inputDefault
    )

    /** Shows the dialog (on the main thread); the answer comes when it closes. */
    fun show(): Single<MessageDialogResult> {
        val subject = SingleSubject.create<MessageDialogResult>()
        runOnMain {
            val input = if (withInput) EditText(activity) else null
            input?.id = R.id.dialog_name
            input?.setSingleLine(true)
            inputType?.let { input?.inputType = it }
            input?.hint = inputHint
            input?.setText(inputDefault)
            fun answer(what: Int) = subject.onSuccess(MessageDialogResult(DialogState(what), input?.text?.toString()))
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(input)
                .setOnDismissListener { if (!subject.hasValue()) answer(99) }
            if (positiveButton != -1) builder.setPositiveButton(positiveButton) { _, _ -> answer(3) }
            if (negativeButton != -1) builder.setNegativeButton(negativeButton) { _, _ -> answer(4) }
            if (neutralButton != -1) builder.setNeutralButton(neutralButton) { _, _ -> answer(5) }
            builder.show()
        }
        return subject
    }
}

/** The button that closed a message dialog and the text typed in it. */
class MessageDialogResult(private val state: DialogState, private val input: String?) {
    fun isPositive(): Boolean = state.isPositive
    fun isNegative(): Boolean = state.isNegative
    fun isNeutral(): Boolean = state.isNeutral
    fun isCanceled(): Boolean = state.isCanceled

    /** Negative, or closed without a button. */
    fun isDeclined(): Boolean = isNegative() || isCanceled()

    /** The text typed, on the positive button only. */
    fun inputText(): String? = if (isPositive()) input else null
}
