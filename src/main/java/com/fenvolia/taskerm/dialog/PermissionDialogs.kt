package com.fenvolia.taskerm.dialog

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.util.getAppName
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import net.ixletro.android.taskerm.R

// Dialogs that ask for, or tell how to grant, one permission.

/** Asks title/message with OK and Cancel: positive on OK, else negative or cancelled. */
fun Activity.dialogOkCancelStopRemind(titleRes: Int, message: String): Single<ButtonsDialogResult> =
    buttons(getString(titleRes), message, true)

fun Activity.dialogVolumeLongPressPermission(): Single<ButtonsDialogResult> =
    dialogAdbGrant("android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER", R.string.SET_VOLUME_KEY_LONG_PRESS_LISTENER)

fun Activity.dialogSecureSettingsPermission(): Single<ButtonsDialogResult> =
    dialogAdbGrant(Manifest.permission.WRITE_SECURE_SETTINGS, R.string.permission_WRITE_SECURE_SETTINGS)

fun Activity.dialogReadLogsPermission(): Single<ButtonsDialogResult> = dialogAdbGrant(Manifest.permission.READ_LOGS, R.string.READ_LOGS)

fun Activity.dialogMediaKeyPermission(): Single<ButtonsDialogResult> =
    dialogAdbGrant("android.permission.SET_MEDIA_KEY_LISTENER", R.string.SET_MEDIA_KEY_LISTENER)

fun Activity.dialogDumpPermissions(): Single<ButtonsDialogResult> = dialogAdbGrant(Manifest.permission.DUMP, R.string.DUMP)

/** Tells how to let the app use ADB over Wi-Fi. */
fun Activity.dialogAdbWifiPermissions(): Single<ButtonsDialogResult> =
    buttons(getString(R.string.permission_ADB_WIFI), getString(R.string.dc_adb_wifi_permission, getAppName()), false)

// Tells the adb command that grants permission to this app.
private fun Activity.dialogAdbGrant(permission: String, labelRes: Int): Single<ButtonsDialogResult> {
    val label = getString(labelRes)
    return buttons(label, getString(R.string.dc_adb_grant_permission, getAppName(), label, packageName, permission), false)
}

// OK (and Cancel when withCancel): positive on OK, negative on Cancel, cancelled when closed.
private fun Activity.buttons(title: String, message: String, withCancel: Boolean): Single<ButtonsDialogResult> {
    val subject = SingleSubject.create<ButtonsDialogResult>()
    runOnMain {
        val builder = AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3))) }
            .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(ButtonsDialogResult(DialogState(99))) }
        if (withCancel)
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(4))) }
        builder.show()
    }
    return subject
}
