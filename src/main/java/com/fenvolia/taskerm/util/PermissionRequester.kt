package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.notification.NotificationInfo
import com.fenvolia.taskerm.notification.PermissionHandler

/**
 * Asks for a permission the app lacks that only ADB can grant (WRITE_SECURE_SETTINGS and the
 * like): a notification gives the command that grants it.
 */
class PermissionRequester(val context: Context) {
    /** True when handler says it is granted; else the user is told how to grant it and false returned. */
    fun request(permission: String, handler: PermissionHandler): Boolean {
        if (handler.isGranted) return true
        val command = "adb shell pm grant ${context.packageName} $permission"
        NotificationInfo.create(context, "grant$permission", permission.substringAfterLast('.'), command).subscribe({ }, { })
        return false
    }
}
