package com.fenvolia.taskerm.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the app may do in this context.
 */
public class ContextUtils {
    /** Whether WRITE_SECURE_SETTINGS was granted (over adb). */
    public static boolean canWriteSecureSettings(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }
}
