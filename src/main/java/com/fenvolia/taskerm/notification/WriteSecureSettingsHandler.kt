package com.fenvolia.taskerm.notification

import android.Manifest
import android.content.Context
import com.fenvolia.taskerm.util.PermissionChecker

/** WRITE_SECURE_SETTINGS, which only ADB can grant. */
class WriteSecureSettingsHandler(context: Context) :
    NormalPermissionHandler(context, PermissionChecker(context, permissions = arrayOf(Manifest.permission.WRITE_SECURE_SETTINGS)))
