package com.fenvolia.taskerm.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import com.fenvolia.taskerm.genericaction.GenericActionActivityPickShortcut
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.tips.TipHelper
import com.fenvolia.taskerm.util.ButtonLabel
import com.fenvolia.taskerm.util.IntResult
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R

/** Ready-made dialogs that answer through a Single. */
object DialogFactory {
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

    /** A warning with an OK button; positive on OK, cancelled otherwise. */
    @JvmStatic
    fun dialogWarning(activity: Activity, titleRes: Int, text: String): Single<DialogResult2> =
        buttonsDialog(activity, activity.getString(titleRes), text, false)

    /** Tells that something needs Android API level api or later. */
    @JvmStatic
    fun dialogRequiresApi(activity: Activity, api: Int): Single<DialogResult2> =
        buttonsDialog(activity, activity.getString(R.string.warning_dialog_title), activity.getString(R.string.dc_requires_api, api), false)

    /** Tells that screen capture asks Android for leave to capture each time it starts. */
    @JvmStatic
    fun dialogScreenCapturePermission(activity: Activity): Single<DialogResult2> =
        buttonsDialog(activity, activity.getString(R.string.an_screen_capture), activity.getString(R.string.dc_screen_capture_permission), false)

    /** Yes and No buttons: positive on Yes, negative on No, cancelled otherwise. */
    @JvmStatic
    fun showYesNo(activity: Activity, titleRes: Int, text: String): Single<DialogResult2> =
        buttonsDialog(activity, activity.getString(titleRes), text, true)

    private fun buttonsDialog(activity: Activity, title: String, text: String, yesNo: Boolean): Single<DialogResult2> {
        val subject = SingleSubject.create<DialogResult2>()
        runOnMain {
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(DialogResult2(DialogState(99))) }
            if (yesNo) {
                builder.setPositiveButton(R.string.button_label_yes) { _, _ -> subject.onSuccess(DialogResult2(DialogState(3))) }
                builder.setNegativeButton(R.string.button_label_no) { _, _ -> subject.onSuccess(DialogResult2(DialogState(4))) }
            } else {
                builder.setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(DialogResult2(DialogState(3))) }
            }
            builder.show()
        }
        return subject
    }

    /**
     * Asks for a line of text (titleRes, hintRes as the hint, initialText in the field): the text
     * on OK; fails on cancel. Bits 2 to 6 of mask leave the options null.
     */
    @JvmStatic
    fun dialogInput(
        activity: Activity, titleRes: Int, hintRes: Int?, initialText: String?, inputType: Int?,
        message: String?, cancelable: Boolean?, mask: Int, marker: Any?
    ): Single<String> {
        val subject = SingleSubject.create<String>()
        runOnMain {
            val input = EditText(activity)
            input.setSingleLine(true)
            if (mask and 4 == 0 && hintRes != null) input.setHint(hintRes)
            if (mask and 8 == 0 && initialText != null) input.setText(initialText)
            if (mask and 16 == 0 && inputType != null) input.inputType = inputType
            AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(if (mask and 32 == 0) message else null)
                .setView(input)
                .setCancelable(if (mask and 64 == 0) cancelable ?: true else true)
                .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(input.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener { if (!subject.hasValue()) subject.onError(RuntimeException("Cancelled")) }
                .show()
        }
        return subject
    }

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
