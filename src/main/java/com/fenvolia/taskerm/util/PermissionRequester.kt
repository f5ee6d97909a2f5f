package com.fenvolia.taskerm.util

import android.content.Context
import android.content.pm.PackageManager

/** Asks for a permission the app lacks, through the handler that knows how it is granted. */
class PermissionRequester(val context: Context) {
    interface Handler {
        fun onMissing(permission: String)
    }

    /** True when already held; else the handler is told and false returned. */
    fun request(permission: String, handler: Handler): Boolean {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return true
        handler.onMissing(permission)
        return false
    }
}
