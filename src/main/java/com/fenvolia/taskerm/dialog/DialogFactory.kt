package com.fenvolia.taskerm.dialog

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.CalendarContract
import android.provider.ContactsContract
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import android.widget.EditText
import com.fenvolia.taskerm.contacts.ContactData
import com.fenvolia.taskerm.genericaction.ContactType
import com.fenvolia.taskerm.genericaction.GenericActionActivityPickShortcut
import com.fenvolia.taskerm.genericaction.GenericActionActivitySelectApp
import com.fenvolia.taskerm.genericaction.GenericActionPickContact
import com.fenvolia.taskerm.rx.runOnMain
import com.fenvolia.taskerm.tips.TipHelper
import com.fenvolia.taskerm.util.ButtonLabel
import com.fenvolia.taskerm.util.IntResult
import com.fenvolia.taskerm.util.PermissionChecker
import com.fenvolia.taskerm.util.ResultDetail
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.util.Calendar
import net.ixletro.android.taskerm.R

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
    fun showMessage(activity: Activity, titleRes: Int, textRes: Int, theme: Int = 0): Single<ButtonsDialogResult> {
        if (TipHelper.isSeen(activity, ButtonLabel(activity.getString(textRes))))
            return Single.just(ButtonsDialogResult(DialogState(3)))
        val subject = SingleSubject.create<ButtonsDialogResult>()
        runOnMain {
            AlertDialog.Builder(activity, theme)
                .setTitle(titleRes)
                .setMessage(textRes)
                .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3))) }
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(ButtonsDialogResult(DialogState(99))) }
                .show()
        }
        return subject
    }

    /** The form Java callers use: bit 8 of mask leaves theme at its default. */
    @JvmStatic
    fun showMessage(activity: Activity, titleRes: Int, textRes: Int, theme: Int, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        showMessage(activity, titleRes, textRes, if (mask and 8 != 0) 0 else theme)

    /** A warning with an OK button; positive on OK, cancelled otherwise. */
    @JvmStatic
    fun dialogWarning(activity: Activity, titleRes: Int, text: String): Single<ButtonsDialogResult> =
        buttonsDialog(activity, activity.getString(titleRes), text, false)

    /** Tells that something needs Android API level api or later. */
    @JvmStatic
    fun dialogRequiresApi(activity: Activity, api: Int): Single<ButtonsDialogResult> =
        buttonsDialog(activity, activity.getString(R.string.warning_dialog_title), activity.getString(R.string.dc_requires_api, api), false)

    /** Tells that screen capture asks Android for leave to capture each time it starts. */
    @JvmStatic
    fun dialogScreenCapturePermission(activity: Activity): Single<ButtonsDialogResult> =
        buttonsDialog(activity, activity.getString(R.string.an_screen_capture), activity.getString(R.string.dc_screen_capture_permission), false)

    /** Yes and No buttons: positive on Yes, negative on No, cancelled otherwise. */
    @JvmStatic
    fun showYesNo(activity: Activity, titleRes: Int, text: String): Single<ButtonsDialogResult> =
        buttonsDialog(activity, activity.getString(titleRes), text, true)

    private fun buttonsDialog(activity: Activity, title: String, text: String, yesNo: Boolean): Single<ButtonsDialogResult> {
        val subject = SingleSubject.create<ButtonsDialogResult>()
        runOnMain {
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(ButtonsDialogResult(DialogState(99))) }
            if (yesNo) {
                builder.setPositiveButton(R.string.button_label_yes) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3))) }
                builder.setNegativeButton(R.string.button_label_no) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(4))) }
            } else {
                builder.setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3))) }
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

    /** Lets the user pick an app (or several) in the app selector; the payload is the packages joined by "/". */
    @JvmStatic
    fun dialogSelectApp(context: Context, filterIntent: Intent? = null, packages: List<String>? = null, multiple: Boolean = false): Single<IntResult<String, ResultDetail>> =
        GenericActionActivitySelectApp(filterIntent, packages, multiple).run(context).map {
            @Suppress("UNCHECKED_CAST")
            it as IntResult<String, ResultDetail>
        }

    /** The form Java callers use: bits 2, 4 and 8 of mask leave filterIntent, packages and multiple at their defaults. */
    @JvmStatic
    fun dialogSelectApp(context: Context, filterIntent: Intent?, packages: List<String>?, multiple: Boolean, mask: Int, marker: Any?): Single<IntResult<String, ResultDetail>> =
        dialogSelectApp(
            context, if (mask and 2 != 0) null else filterIntent, if (mask and 4 != 0) null else packages,
            mask and 8 == 0 && multiple
        )

    /** Lets the user pick one of the home-screen apps (launchers); the payload is its package. */
    @JvmStatic
    fun dialogSelectLauncher(context: Context): Single<IntResult<String, ResultDetail>> =
        dialogSelectApp(context, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), null, false)

    /** Lets the user pick a contact (of type, when given: a phone number, say) in the contacts app. */
    @JvmStatic
    fun dialogPickContact(context: Context, type: ContactType? = null): Single<ContactData> =
        GenericActionPickContact(type).run(context).map { (it as IntResult<*, *>).getPayloadOrThrow() as ContactData }

    /**
     * The form Java callers use: bit 4 of mask leaves type at its default. The callers always
     * leave option, the second argument, at its default (bit 2); the contact picker has no such
     * option.
     */
    @JvmStatic
    fun dialogPickContact(context: Context, option: Any?, type: ContactType?, mask: Int, marker: Any?): Single<ContactData> =
        dialogPickContact(context, if (mask and 4 != 0) null else type)

    /**
     * Asks whether to pick a contact or a contact group, then gives the contact's name (from the
     * contacts app) or the group's title (listing groups needs READ_CONTACTS).
     */
    @JvmStatic
    fun dialogPickContactOrGroup(activity: Activity): Single<String> {
        val kinds = listOf(R.string.pl_contact, R.string.dt_contact_group)
        return pickFromList(activity, activity.getString(R.string.pl_contact_or_contact_group), kinds) { activity.getString(it) }
            .flatMap { kind ->
                when (kind.value) {
                    null -> Single.error(ActionCancelledException("Nothing selected"))
                    R.string.pl_contact -> dialogPickContact(activity).map { it.name ?: throw RuntimeException("Contact doesn't have a name") }
                    else -> requirePermissions(activity, Manifest.permission.READ_CONTACTS)
                        .flatMap { pickFromQuery(activity, activity.getString(R.string.dt_contact_group), ContactsContract.Groups.CONTENT_URI, ContactsContract.Groups.TITLE) }
                        .map { it.value ?: throw ActionCancelledException("No group selected") }
                }
            }
    }

    /** Shows text under a title with an OK button; positive on OK, cancelled otherwise. */
    @JvmStatic
    fun createInfoDialog(activity: Activity, titleRes: Int, text: String): Single<DialogResult<Unit>> {
        val subject = SingleSubject.create<DialogResult<Unit>>()
        runOnMain {
            AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok) { _, _ -> subject.onSuccess(DialogResult(DialogState(3))) }
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(DialogResult(DialogState(99))) }
                .show()
        }
        return subject
    }

    /** Asks title (with description under it) with True and False buttons. */
    @JvmStatic
    fun dialogTrueFalse(activity: Activity, title: String?, description: String?, theme: Int = 0): Single<ButtonsDialogResult> =
        twoButtons(activity, title, description, theme, R.string.word_true, R.string.word_false)

    /** The form Java callers use: bit 8 of mask leaves theme at its default. */
    @JvmStatic
    fun dialogTrueFalse(activity: Activity, title: String?, description: String?, theme: Int, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        dialogTrueFalse(activity, title, description, if (mask and 8 != 0) 0 else theme)

    /** Asks title (with description under it) with Yes and No buttons. */
    @JvmStatic
    fun dialogYesNo(activity: Activity, title: String?, description: String?, theme: Int = 0): Single<ButtonsDialogResult> =
        twoButtons(activity, title, description, theme, R.string.word_yes, R.string.word_no)

    /** The form Java callers use: bit 8 of mask leaves theme at its default. */
    @JvmStatic
    fun dialogYesNo(activity: Activity, title: String?, description: String?, theme: Int, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        dialogYesNo(activity, title, description, if (mask and 8 != 0) 0 else theme)

    /** Asks title (with description under it) with On and Off buttons. */
    @JvmStatic
    fun dialogOnOff(activity: Activity, title: String?, description: String?, theme: Int = 0): Single<ButtonsDialogResult> =
        twoButtons(activity, title, description, theme, R.string.word_on, R.string.word_off)

    /** The form Java callers use: bit 8 of mask leaves theme at its default. */
    @JvmStatic
    fun dialogOnOff(activity: Activity, title: String?, description: String?, theme: Int, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        dialogOnOff(activity, title, description, if (mask and 8 != 0) 0 else theme)

    // Positive for the first button, negative for the second, cancelled otherwise.
    private fun twoButtons(activity: Activity, title: String?, description: String?, theme: Int, positiveRes: Int, negativeRes: Int): Single<ButtonsDialogResult> {
        val subject = SingleSubject.create<ButtonsDialogResult>()
        runOnMain {
            AlertDialog.Builder(activity, theme)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(positiveRes) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(3))) }
                .setNegativeButton(negativeRes) { _, _ -> subject.onSuccess(ButtonsDialogResult(DialogState(4))) }
                .setOnDismissListener { if (!subject.hasValue()) subject.onSuccess(ButtonsDialogResult(DialogState(99))) }
                .show()
        }
        return subject
    }

    /** Picks a date, starting at initial (else today); fails when closed without one. */
    @JvmStatic
    fun dialogPickDate(activity: Activity, initial: PickedDate? = null, theme: Int? = null, title: String? = null): Single<PickedDate> {
        val subject = SingleSubject.create<PickedDate>()
        runOnMain {
            val now = Calendar.getInstance()
            val dialog = DatePickerDialog(
                activity, theme ?: 0, { _, year, month, day -> subject.onSuccess(PickedDate(year, month + 1, day)) },
                initial?.year ?: now.get(Calendar.YEAR),
                (initial?.month ?: (now.get(Calendar.MONTH) + 1)) - 1,
                initial?.day ?: now.get(Calendar.DAY_OF_MONTH)
            )
            title?.let { dialog.setTitle(it) }
            dialog.setOnDismissListener { if (!subject.hasValue()) subject.onError(ActionCancelledException("No date picked")) }
            dialog.show()
        }
        return subject
    }

    /** The form Java callers use: bits 2, 4 and 8 of mask leave initial, theme and title at their defaults. */
    @JvmStatic
    fun dialogPickDate(activity: Activity, initial: PickedDate?, theme: Int?, title: String?, mask: Int, marker: Any?): Single<PickedDate> =
        dialogPickDate(
            activity, if (mask and 2 != 0) null else initial, if (mask and 4 != 0) null else theme,
            if (mask and 8 != 0) null else title
        )

    /** Picks a time of day, starting at initial (else now); fails when closed without one. */
    @JvmStatic
    fun dialogPickTime(activity: Activity, initial: PickedTime? = null, theme: Int? = null, title: String? = null): Single<PickedTime> {
        val subject = SingleSubject.create<PickedTime>()
        runOnMain {
            val now = Calendar.getInstance()
            val dialog = TimePickerDialog(
                activity, theme ?: 0, { _, hour, minute -> subject.onSuccess(PickedTime(hour, minute)) },
                initial?.hour ?: now.get(Calendar.HOUR_OF_DAY), initial?.minute ?: now.get(Calendar.MINUTE), true
            )
            title?.let { dialog.setTitle(it) }
            dialog.setOnDismissListener { if (!subject.hasValue()) subject.onError(ActionCancelledException("No time picked")) }
            dialog.show()
        }
        return subject
    }

    /** The form Java callers use: bits 2, 4 and 8 of mask leave initial, theme and title at their defaults. */
    @JvmStatic
    fun dialogPickTime(activity: Activity, initial: PickedTime?, theme: Int?, title: String?, mask: Int, marker: Any?): Single<PickedTime> =
        dialogPickTime(
            activity, if (mask and 2 != 0) null else initial, if (mask and 4 != 0) null else theme,
            if (mask and 8 != 0) null else title
        )

    /** Picks a colour, starting at initialColor; a positive result carries it as #AARRGGBB. */
    @JvmStatic
    fun dialogPickColor(activity: Activity, initialColor: Int): Single<ButtonsDialogResult> = showColorDialog(activity, initialColor)

    /** Picks one of the Wi-Fi networks of the last scan (which needs the location permission), each shown by label. */
    @JvmStatic
    fun dialogPickWifiNetwork(activity: Activity, label: (ScanResult) -> String?): Single<ScanResult> =
        requirePermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION).flatMap {
            val results = activity.applicationContext.getSystemService(WifiManager::class.java)?.scanResults.orEmpty()
            pickFromList(activity, activity.getString(R.string.dt_wifi_network), results) { label(it).orEmpty() }
        }.map { it.value ?: throw ActionCancelledException("No Wi-Fi network selected") }

    /** Picks one of the paired Bluetooth devices (listing them needs BLUETOOTH_CONNECT from Android 12). */
    @JvmStatic
    fun dialogPickPairedBluetoothDevice(activity: Activity): Single<DialogResult<BluetoothDevice>> {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) arrayOf(Manifest.permission.BLUETOOTH_CONNECT) else arrayOf()
        return requirePermissions(activity, *permissions).flatMap {
            val devices = activity.getSystemService(BluetoothManager::class.java)?.adapter?.bondedDevices?.toList().orEmpty()
            pickFromList(activity, activity.getString(R.string.dt_bluetooth_device), devices) { it.name ?: it.address }
        }
    }

    /** Picks a calendar by its name. */
    @JvmStatic
    fun dialogPickCalendar(activity: Activity, title: ButtonLabel): Single<DialogResult<String>> =
        pickFromQuery(activity, title.text, CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)

    /** Picks a calendar entry by its title. */
    @JvmStatic
    fun dialogPickCalendarEntry(activity: Activity, title: ButtonLabel): Single<DialogResult<String>> =
        pickFromQuery(activity, title.text, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE)

    /** Picks a folder, starting at initial; allowUp lets the user go above it, showFiles lists the files too. */
    @JvmStatic
    fun dialogSelectDirectory(context: Context, showHidden: Boolean, initial: String?, allowUp: Boolean, showFiles: Boolean): Single<String> =
        FileBrowser(context as Activity, initial, false, true, false, showFiles, showHidden, allowUp) { true }.show().map { it[0] }

    /**
     * Picks a file (or several), starting at initial's folder. extensions ("png,jpg") limits the
     * files listed; with includeDirectories, OK picks the folder shown.
     */
    @JvmStatic
    fun dialogSelectFile(
        context: Context, extensions: String? = null, showHidden: Boolean = false, initial: String?, allowUp: Boolean,
        multiple: Boolean, includeDirectories: Boolean
    ): Single<Array<String>> {
        val accepted = extensions?.split(",")?.map { it.trim().lowercase() }?.filter { it.isNotEmpty() }
        return FileBrowser(context as Activity, initial, true, includeDirectories, multiple, true, showHidden, allowUp) {
            accepted == null || it.extension.lowercase() in accepted
        }.show()
    }

    /** The form Java callers use: bits 2 and 4 of mask leave extensions and showHidden at their defaults. */
    @JvmStatic
    fun dialogSelectFile(
        context: Context, extensions: String?, showHidden: Boolean, initial: String?, allowUp: Boolean, multiple: Boolean,
        includeDirectories: Boolean, mask: Int, marker: Any?
    ): Single<Array<String>> =
        dialogSelectFile(
            context, if (mask and 2 != 0) null else extensions, mask and 4 == 0 && showHidden, initial, allowUp,
            multiple, includeDirectories
        )

    /** Picks an image file (or several) from the shared storage. */
    @JvmStatic
    fun dialogSelectImage(activity: Activity, multiple: Boolean = false): Single<Array<String>> =
        FileBrowser(activity, null, true, false, multiple, true, false, true) { it.extension.lowercase() in IMAGE_EXTENSIONS }.show()

    /**
     * The form Java callers use: the six options after multiple are always left at their defaults
     * (mask 252), and this dialog offers none of them.
     */
    @JvmStatic
    fun dialogSelectImage(
        activity: Activity, multiple: Boolean, option1: Boolean, option2: Boolean, option3: Boolean, option4: Boolean,
        option5: Boolean, option6: Boolean, mask: Int, marker: Any?
    ): Single<Array<String>> = dialogSelectImage(activity, mask and 2 == 0 && multiple)

    private val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "webp", "bmp", "heic")

    // Success when the permissions are held or granted now; else fails with the host's message.
    private fun requirePermissions(activity: Activity, vararg permissions: String): Single<Unit> =
        PermissionChecker(activity, 111, *permissions).request(activity).map {
            if (!it.isSuccess) throw RuntimeException((it as? IntResult<*, *>)?.error?.errorMessage ?: "Missing permissions")
        }

    // A single-choice list of items under title, each shown by label.
    private fun <T> pickFromList(activity: Activity, title: String, items: List<T>, label: (T) -> String): Single<DialogResult<T>> =
        toSingleChoiceRequest(DialogRequest(activity, title, items, itemNames = { DialogItem(label(it)) }))

    // The distinct non-empty values of column at uri, sorted, in a single-choice list.
    private fun pickFromQuery(activity: Activity, title: String, uri: Uri, column: String): Single<DialogResult<String>> =
        Single.fromCallable {
            val values = sortedSetOf<String>()
            activity.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) cursor.getString(0)?.takeIf { it.isNotEmpty() }?.let { values.add(it) }
            }
            values.toList()
        }.flatMap { pickFromList(activity, title, it) { name -> name } }

    /** Shows title and text with an OK button (the Java form: bit 8 of mask leaves theme at the app's); positive on OK. */
    @JvmStatic
    fun showDialog(activity: Activity, title: String, text: String?, theme: Int?, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        buttonsDialog(activity, title, text.orEmpty(), false)

    /** showYesNo by string resources (the Java form: bit 8 of mask leaves theme at the app's). */
    @JvmStatic
    @JvmName("askYesNo\$default")
    fun askYesNo(activity: Activity, titleRes: Int, textRes: Int, theme: Int?, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        showYesNo(activity, titleRes, activity.getString(textRes))

    /** showMessage in the Java form where bits 8, 16 and 32 of mask leave theme and two unused options at their defaults. */
    @JvmStatic
    @JvmName("showMessage\$default")
    fun showMessage(activity: Activity, titleRes: Int, textRes: Int, theme: Int, option1: Boolean, option2: Any?, mask: Int, marker: Any?): Single<ButtonsDialogResult> =
        showMessage(activity, titleRes, textRes, if (mask and 8 != 0) 0 else theme)

    /** Lets the user pick an app shortcut; gives the shortcut's intent as an intent: URI. */
    @JvmStatic
    fun showShortcutDialog(context: Context): Single<String> =
        GenericActionActivityPickShortcut().run(context).map { (it as IntResult<*, *>).getPayloadOrThrow() as String }

    // Message dialogs with up to three buttons (data share and import): see MessageDialogRequest.

    @JvmStatic
    fun showDialog(request: MessageDialogRequest): Single<MessageDialogResult> = request.show()

    @JvmStatic
    fun dialogMessage(activity: Activity, titleRes: Int, message: String?): Single<MessageDialogResult> =
        showDialog(MessageDialogRequest(activity, titleRes, message))

    @JvmStatic
    fun dialogMessageRes(activity: Activity, titleRes: Int, messageRes: Int): Single<MessageDialogResult> =
        dialogMessage(activity, titleRes, activity.getString(messageRes))

    @JvmStatic
    fun dialogOkCancel(activity: Activity, titleRes: Int, messageRes: Int): Single<MessageDialogResult> =
        showDialog(MessageDialogRequest(activity, titleRes, activity.getString(messageRes), R.string.button_label_ok, R.string.button_label_cancel))

    @JvmStatic
    fun dialogOkCancelWithTitle(activity: Activity, title: String, message: String?): Single<MessageDialogResult> =
        showDialog(MessageDialogRequest(activity, title, message, R.string.button_label_ok, R.string.button_label_cancel))

    /** OK, Cancel and a third (neutral) button, Skip unless extraRes is given. */
    @JvmStatic
    fun dialogOkCancelWithExtraButton(activity: Activity, titleRes: Int, message: String, extraRes: Int = R.string.button_label_skip): Single<MessageDialogResult> =
        showDialog(MessageDialogRequest(activity, titleRes, message, R.string.button_label_ok, R.string.button_label_cancel, extraRes))
}
