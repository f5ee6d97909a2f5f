/*
 * Maps Android permission names to three things: a display label, a PermissionHandler, and an
 * interactive request flow that yields a Single<ActionResult>. Every mapping matches the name as
 * an exact string, and names not listed fall back to the ordinary runtime-permission path
 * (NormalPermissionHandler or GenericActionActivityRequestNormalPermissions). The caller passes
 * the label into the request flow, so requestPermission and getPermissionLabel are independent
 * calls. MANAGE_EXTERNAL_STORAGE is the one permission whose handling also depends on the Android
 * version, and both dispatchers check it the same way.
 */
package com.fenvolia.taskerm.util

import android.app.Activity
import android.content.Context
import io.reactivex.Single
import com.fenvolia.taskerm.dialog.dialogAdbWifiPermissions
import com.fenvolia.taskerm.dialog.dialogDumpPermissions
import com.fenvolia.taskerm.dialog.dialogMediaKeyPermission
import com.fenvolia.taskerm.dialog.dialogOkCancelStopRemind
import com.fenvolia.taskerm.dialog.dialogReadLogsPermission
import com.fenvolia.taskerm.dialog.dialogSecureSettingsPermission
import com.fenvolia.taskerm.dialog.dialogVolumeLongPressPermission
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAccessibilityAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAppUsageStatsAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestCallScreeningAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDeviceAdmin
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDoNotDisturbAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestManageExternalStorageAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNormalPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNotificationAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestRoot
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestSystemPermissions
import com.fenvolia.taskerm.notification.AccessibilityHandler
import com.fenvolia.taskerm.notification.AdbWifiHandler
import com.fenvolia.taskerm.notification.CallScreeningHandler
import com.fenvolia.taskerm.notification.DeviceAdminHandler
import com.fenvolia.taskerm.notification.DrawOverlaysHandler
import com.fenvolia.taskerm.notification.DumpHandler
import com.fenvolia.taskerm.notification.MediaKeyHandler
import com.fenvolia.taskerm.notification.ManageStorageHandler
import com.fenvolia.taskerm.notification.NormalPermissionHandler
import com.fenvolia.taskerm.notification.NotificationAccessHandler
import com.fenvolia.taskerm.notification.NotificationPolicyHandler
import com.fenvolia.taskerm.notification.PermissionHandler
import com.fenvolia.taskerm.notification.ReadLogsHandler
import com.fenvolia.taskerm.notification.SuperuserHandler
import com.fenvolia.taskerm.notification.UsageStatsHandler
import com.fenvolia.taskerm.notification.VolumeKeyHandler
import com.fenvolia.taskerm.notification.WriteSecureSettingsHandler
import com.fenvolia.taskerm.notification.WriteSettingsHandler
import net.ixletro.android.taskerm.PermissionConstants
import net.ixletro.android.taskerm.R
import java.util.Locale

/**
 * Public entry point that only forwards to showPermissionDialog; permissionLabel is used only in
 * the generic confirmation message and in the cancel error text, never by the six dedicated
 * dialogs.
 */
fun requestPermission(
    permission: String,
    activity: Activity,
    permissionLabel: String
): Single<ActionResult> {
    return showPermissionDialog(permission, activity, permissionLabel)
}

/**
 * Returns a fresh handler on each call, because createPermissionHandler constructs one per lookup
 * and nothing is cached.
 */
fun getPermissionHandler(permission: String, context: Context): PermissionHandler {
    return createPermissionHandler(permission, context)
}

/**
 * Mapped names come from a string resource localized with the given context. Unmapped names are
 * built from the raw string: underscores become spaces and the text is lowercased with
 * Locale.ROOT, so the device locale cannot change the letters, before capitalized() runs; a suffix
 * such as ACCESS_COARSE_LOCATION turns into "access coarse location" at that point.
 */
fun String.getPermissionLabel(
    context: Context
): String {
    // The map is rebuilt on every call. Some keys share a resource: DRAW_OVERLAYS and
    // SYSTEM_ALERT_WINDOW use the overlay label, and both external storage permissions use
    // access_storage. Names handled specially elsewhere but absent here, such as CALL_SCREENING,
    // ACCESS_BACKGROUND_LOCATION and MANAGE_EXTERNAL_STORAGE, get the generated fallback label.
    val permissionMappings = mapOf(
        "android.permission.WRITE_SETTINGS" to R.string.permission_WRITE_SETTINGS,
        "android.permission.DRAW_OVERLAYS" to R.string.permission_DRAW_OVERLAYS,
        "android.permission.SYSTEM_ALERT_WINDOW" to R.string.permission_DRAW_OVERLAYS,
        "android.permission.WRITE_SECURE_SETTINGS" to R.string.permission_WRITE_SECURE_SETTINGS,
        "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER" to R.string.SET_VOLUME_KEY_LONG_PRESS_LISTENER,
        "android.permission.SET_MEDIA_KEY_LISTENER" to R.string.SET_MEDIA_KEY_LISTENER,
        "android.permission.DUMP" to R.string.DUMP,
        "android.permission.READ_LOGS" to R.string.READ_LOGS,
        "android.permission.NOTIFICATION_ACCESS" to R.string.permission_NOTIFICATION_ACCESS,
        "android.permission.ACCESS_NOTIFICATION_POLICY" to R.string.permission_ACCESS_NOTIFICATION_POLICY,
        "android.permission.BIND_DEVICE_ADMIN" to R.string.permission_DEVICE_ADMIN,
        "android.permission.ACCESS_SUPERUSER" to R.string.permission_ROOT,
        "android.permission.ADB_WIFI" to R.string.permission_ADB_WIFI,
        "android.permission.PACKAGE_USAGE_STATS" to R.string.permission_PACKAGE_USAGE_STATS,
        "android.permission.BIND_ACCESSIBILITY_SERVICE" to R.string.permission_ACCESSIBILITY_BIND_PERMISSION,
        "android.permission.READ_EXTERNAL_STORAGE" to R.string.access_storage,
        "android.permission.WRITE_EXTERNAL_STORAGE" to R.string.access_storage,
        "android.permission.CALL_PHONE" to R.string.start_phone_call,
        PermissionConstants.ACTIVITY_RECOGNITION to R.string.recognize_your_physical_activity
    )

    // Unmapped permissions fall back to a readable form of the constant name
    return permissionMappings[this]?.localized(context)
        ?: this.remove("android.permission.")
            .replace("_", " ")
            .lowercase(Locale.ROOT)
            .capitalized()
}

/**
 * Each listed permission gets its own handler class. Anything else, including the storage and
 * phone permissions that have labels above, gets a NormalPermissionHandler backed by a
 * PermissionChecker over a one-element array holding the name.
 */
private fun createPermissionHandler(permission: String, context: Context): PermissionHandler {
    return when (permission) {
        "android.permission.WRITE_SECURE_SETTINGS" -> WriteSecureSettingsHandler(context)
        "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER" -> VolumeKeyHandler(context)
        "android.permission.SET_MEDIA_KEY_LISTENER" -> MediaKeyHandler(context)
        "android.permission.DUMP" -> DumpHandler(context)
        "android.permission.READ_LOGS" -> ReadLogsHandler(context)
        "android.permission.WRITE_SETTINGS" -> WriteSettingsHandler(context)
        "android.permission.DRAW_OVERLAYS", "android.permission.SYSTEM_ALERT_WINDOW" -> DrawOverlaysHandler(
            context
        )

        "android.permission.NOTIFICATION_ACCESS" -> NotificationAccessHandler(context)
        // Where supportsManageExternalStorage() is false, this permission is checked like any
        // runtime permission, matching the same branch in showPermissionDialog so that checking
        // and requesting agree.
        PermissionConstants.MANAGE_EXTERNAL_STORAGE -> {
            if (AndroidVersion.supportsManageExternalStorage()) {
                ManageStorageHandler(context)
            } else {
                NormalPermissionHandler(
                    context,
                    PermissionChecker(context, permissions = arrayOf(permission))
                )
            }
        }

        "android.permission.ACCESS_BACKGROUND_LOCATION" -> NormalPermissionHandler(
            context,
            PermissionChecker(context, permissions = arrayOf(permission))
        )

        "android.permission.ACCESS_NOTIFICATION_POLICY" -> NotificationPolicyHandler(context)
        "android.permission.BIND_DEVICE_ADMIN" -> DeviceAdminHandler(context)
        "android.permission.ACCESS_SUPERUSER" -> SuperuserHandler(context)
        "android.permission.ADB_WIFI" -> AdbWifiHandler(context)
        "android.permission.PACKAGE_USAGE_STATS" -> UsageStatsHandler(context)
        "android.permission.BIND_ACCESSIBILITY_SERVICE" -> AccessibilityHandler(context)
        "android.permission.CALL_SCREENING" -> CallScreeningHandler(context)
        else -> NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf(permission)))
    }
}

/**
 * Drives the request flow. Six permissions open a dedicated dialog and report SimpleResultSuccess
 * whatever value that dialog emits, so a success here does not show that the permission was
 * granted; getPermissionHandler is needed to learn the actual state.
 */
private fun showPermissionDialog(
    permission: String,
    activity: Activity,
    permissionLabel: String
): Single<ActionResult> {
    // ADB_WIFI is caught by a dedicated dialog here, so it never reaches the inner when below,
    // which has no case for it.
    return when (permission) {
        "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER" -> {
            activity.dialogVolumeLongPressPermission().map { SimpleResultSuccess() }
        }

        "android.permission.WRITE_SECURE_SETTINGS" -> {
            activity.dialogSecureSettingsPermission().map { SimpleResultSuccess() }
        }

        "android.permission.READ_LOGS" -> {
            activity.dialogReadLogsPermission().map { SimpleResultSuccess() }
        }

        "android.permission.SET_MEDIA_KEY_LISTENER" -> {
            activity.dialogMediaKeyPermission().map { SimpleResultSuccess() }
        }

        "android.permission.ADB_WIFI" -> {
            activity.dialogAdbWifiPermissions().map { SimpleResultSuccess() }
        }

        "android.permission.DUMP" -> {
            activity.dialogDumpPermissions().map { SimpleResultSuccess() }
        }

        else -> {
            // All other permissions first show a confirmation dialog whose message is filled with
            // the app name and permissionLabel, in that order; the next step depends only on
            // whether the user cancelled.
            activity.dialogOkCancelStopRemind(
                R.string.dt_missing_permissions,
                R.string.dc_missing_permissions.localized(
                    activity,
                    activity.getAppName(), permissionLabel
                )
            ).flatMap { result ->
                if (!result.isCancel) {
                    // Picks the activity-based request for the permission, mirroring the cases in
                    // createPermissionHandler; an unlisted name such as CALL_PHONE is requested as
                    // a normal runtime permission. Errors from run(activity) become an
                    // ErrorResult, so only a failure of the confirmation dialog itself reaches the
                    // subscriber as an error.
                    when (permission) {
                        "android.permission.WRITE_SETTINGS" -> GenericActionActivityRequestSystemPermissions()
                        "android.permission.DRAW_OVERLAYS", "android.permission.SYSTEM_ALERT_WINDOW" -> GenericActionActivityRequestDrawOverlayPermissions()
                        "android.permission.NOTIFICATION_ACCESS" -> GenericActionActivityRequestNotificationAccess()
                        PermissionConstants.MANAGE_EXTERNAL_STORAGE -> {
                            if (AndroidVersion.supportsManageExternalStorage()) {
                                GenericActionActivityRequestManageExternalStorageAccess()
                            } else {
                                GenericActionActivityRequestNormalPermissions(
                                    arrayOf(permission),
                                    12
                                )
                            }
                        }

                        "android.permission.ACCESS_BACKGROUND_LOCATION" -> GenericActionActivityRequestNormalPermissions(
                            arrayOf(permission),
                            12
                        )

                        "android.permission.ACCESS_NOTIFICATION_POLICY" -> GenericActionActivityRequestDoNotDisturbAccess()
                        "android.permission.BIND_DEVICE_ADMIN" -> GenericActionActivityRequestDeviceAdmin()
                        "android.permission.ACCESS_SUPERUSER" -> GenericActionActivityRequestRoot()
                        "android.permission.PACKAGE_USAGE_STATS" -> GenericActionActivityRequestAppUsageStatsAccess()
                        "android.permission.BIND_ACCESSIBILITY_SERVICE" -> GenericActionActivityRequestAccessibilityAccess()
                        "android.permission.CALL_SCREENING" -> GenericActionActivityRequestCallScreeningAccess()
                        else -> GenericActionActivityRequestNormalPermissions(
                            arrayOf(permission),
                            12
                        )
                    }.run(activity)
                        .onErrorResumeNext { Single.just(ErrorResult(it)) }
                } else {
                    // Cancelling still completes the Single successfully, with an ErrorResult
                    // carrying "Missing permission: " followed by whatever label the caller
                    // passed.
                    Single.just(ErrorResult("Missing permission: $permissionLabel"))
                }
            }
        }
    }
}
