package com.fenvolia.taskerm.notification

import com.fenvolia.taskerm.util.PermissionRequester
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R

/**
 * WRITE_SECURE_SETTINGS can't be granted from a dialog, only over ADB: tells the user how, in a
 * notification.
 */
class WriteSecureSettingsHandler(val service: ExecuteService) : PermissionRequester.Handler {
    override fun onMissing(permission: String) {
        val command = "adb shell pm grant ${service.packageName} $permission"
        NotificationInfo.create(service, "writesecuresettings", service.getString(R.string.permission_WRITE_SECURE_SETTINGS), command)
            .subscribe({ }, { })
    }
}
