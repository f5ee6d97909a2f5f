package com.fenvolia.taskerm.notification

import android.Manifest
import android.app.AppOpsManager
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import com.fenvolia.taskerm.util.AndroidVersion
import com.fenvolia.taskerm.util.PermissionChecker
import net.ixletro.android.taskerm.AdminReceiver
import net.ixletro.android.taskerm.PermissionConstants

/**
 * Whether the app holds one permission or special access. The request actions check the same
 * handler once the user comes back from granting it.
 */
abstract class PermissionHandler(val context: Context) {
    abstract val isGranted: Boolean
}

/** A permission held through the package manager (asked at runtime, or granted over ADB). */
open class NormalPermissionHandler(context: Context, val checker: PermissionChecker) : PermissionHandler(context) {
    override val isGranted: Boolean get() = checker.hasPermissions()
}

class VolumeKeyHandler(context: Context) :
    NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf("android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER")))

class MediaKeyHandler(context: Context) :
    NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf("android.permission.SET_MEDIA_KEY_LISTENER")))

class DumpHandler(context: Context) : NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf(Manifest.permission.DUMP)))

class ReadLogsHandler(context: Context) : NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf(Manifest.permission.READ_LOGS)))

class WriteSettingsHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean get() = PermissionConstants.isGranted(context)
}

class DrawOverlaysHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean get() = Settings.canDrawOverlays(context)
}

/** The app's notification listener is turned on. */
class NotificationAccessHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
            ?.split(":")?.any { ComponentName.unflattenFromString(it)?.packageName == context.packageName } == true
}

/** All-files access, from Android 11. */
class ManageStorageHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean get() = Environment.isExternalStorageManager()
}

class NotificationPolicyHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = context.getSystemService(NotificationManager::class.java)?.isNotificationPolicyAccessGranted == true
}

class DeviceAdminHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = context.getSystemService(DevicePolicyManager::class.java)?.isAdminActive(ComponentName(context, AdminReceiver::class.java)) == true
}

/** The device is rooted (an su binary is there). */
class SuperuserHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean get() = AndroidVersion.isRooted(context)
}

/** Wireless debugging is on, so the app can reach the device's adbd. */
class AdbWifiHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean get() = Settings.Global.getInt(context.contentResolver, "adb_wifi_enabled", 0) == 1
}

class UsageStatsHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = context.getSystemService(AppOpsManager::class.java)
            ?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
}

/** One of the app's accessibility services is turned on. */
class AccessibilityHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            ?.split(":")?.any { ComponentName.unflattenFromString(it)?.packageName == context.packageName } == true
}

/** The app holds the call-screening role (Android 10 on). */
class CallScreeningHandler(context: Context) : PermissionHandler(context) {
    override val isGranted: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            context.getSystemService(RoleManager::class.java)?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) == true
}
