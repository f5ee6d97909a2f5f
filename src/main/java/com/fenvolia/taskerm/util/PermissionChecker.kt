package com.fenvolia.taskerm.util

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.fenvolia.taskerm.notification.AccessibilitySettingsAction
import com.fenvolia.taskerm.notification.NotificationAction
import com.fenvolia.taskerm.notification.OverlayPermissionAction
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNormalPermissions
import io.reactivex.Single
import net.ixletro.android.taskerm.R

/**
 * Checks that the app holds permissions; with the notification handler, start() asks the user
 * for the missing ones through a notification that opens the app's settings.
 */
class PermissionChecker(val context: Context, val requestCode: Int = 0, vararg val permissions: String) {
    /** The form Java callers use: bit 2 of mask leaves requestCode at 0. */
    constructor(context: Context, requestCode: Int, permissions: Array<String>, mask: Int, marker: Any?) :
        this(context, if (mask and 2 != 0) 0 else requestCode, *permissions)

    private var notify = false

    val missingPermissions: List<String>
        get() = permissions.filter { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    fun hasPermissions() = missingPermissions.isEmpty()

    fun isGranted() = hasPermissions()

    /**
     * Asks the user for the missing permissions in the generic-action host; success at once when
     * none is missing, else the host's answer (an error when any is refused).
     */
    fun request(activity: Activity): Single<ActionResult> {
        val missing = missingPermissions
        if (missing.isEmpty()) return Single.just(SimpleResultSuccess())
        return GenericActionActivityRequestNormalPermissions(missing.toTypedArray(), requestCode).run(activity)
    }

    /** As request(activity), the checker's context being an activity (an editor). */
    fun request(): Single<ActionResult> = request(context as Activity)

    fun withNotificationHandler(): PermissionChecker = apply { notify = true }

    fun start() {
        val missing = missingPermissions
        if (!notify || missing.isEmpty()) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.word_permissions), NotificationManager.IMPORTANCE_DEFAULT))
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.app_icon)
            .setContentTitle(context.getString(R.string.word_permissions))
            .setContentText(missing.joinToString(", "))
            .setContentIntent(PendingIntent.getActivity(context, requestCode, settings, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(CHANNEL, requestCode, notification)
    }

    companion object {
        private const val CHANNEL = "permissions"

        /** Reading and writing calendars. */
        val calendarPermissions: Array<String>
            get() = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        @JvmStatic
        fun fromContext(context: Context) = PermissionChecker(context).withNotificationHandler()

        /** Runtime permissions by an action's permission type (the index). */
        private val PERMISSION_TYPES = arrayOf(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            arrayOf(Manifest.permission.READ_CONTACTS),
            arrayOf(Manifest.permission.READ_CALENDAR),
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            arrayOf(Manifest.permission.SEND_SMS),
            arrayOf(Manifest.permission.CAMERA),
            arrayOf(Manifest.permission.RECORD_AUDIO)
        )

        @JvmStatic
        fun writeSecureSettings() = Manifest.permission.WRITE_SECURE_SETTINGS

        /** The checker of the permissions of that type (none for an unknown type). */
        @JvmStatic
        fun fromPermissionType(context: Context, type: Int) =
            PermissionChecker(context, permissions = PERMISSION_TYPES.getOrNull(type) ?: arrayOf())

        /** What a click does to grant permission, for those granted in a settings screen; else null. */
        @JvmStatic
        fun getPermissionAction(context: Context, permission: String?): NotificationAction? = when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> OverlayPermissionAction(context)
            Manifest.permission.BIND_ACCESSIBILITY_SERVICE -> AccessibilitySettingsAction(context)
            else -> null
        }

        @JvmField
        val COMPANION: Companion = this

        /** The microphone permission; the Java form, where bit 2 of mask leaves requestCode at 0. */
        fun forMicrophone(companion: Companion, context: Context, requestCode: Int, mask: Int, marker: Any?) =
            PermissionChecker(context, if (mask and 2 != 0) 0 else requestCode, Manifest.permission.RECORD_AUDIO)

        /** The secure-settings permission; the Java form, where bit 2 of mask leaves requestCode at 0. */
        @JvmName("checkWriteSecureSettings\$default")
        fun checkWriteSecureSettings(companion: Companion, context: Context, requestCode: Int, mask: Int, marker: Any?) =
            PermissionChecker(context, if (mask and 2 != 0) 0 else requestCode, Manifest.permission.WRITE_SECURE_SETTINGS)

        /** ADB Wifi: what every run needs, and what turning wireless debugging on and off adds. */
        @JvmStatic
        val basePermissions: Array<String> get() = arrayOf(android.Manifest.permission.INTERNET)

        @JvmStatic
        val toggleDebuggingPermissions: Array<String> get() = arrayOf(android.Manifest.permission.WRITE_SECURE_SETTINGS)

        @JvmStatic
        val noToggleDebuggingPermissions: Array<String> get() = arrayOf()
    }
}
