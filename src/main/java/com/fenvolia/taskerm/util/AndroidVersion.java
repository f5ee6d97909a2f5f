package com.fenvolia.taskerm.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Android versions by API level.
 */
public class AndroidVersion {
    public static final AndroidVersion INSTANCE = new AndroidVersion();

    private static final String[] NAMES = {"5.0", "5.1", "6", "7", "7.1", "8", "8.1", "9", "10", "11", "12", "12L", "13", "14", "15", "16"};

    /** Where an su binary is found on rooted devices. */
    private static final String[] SU_DIRS = {"/system/bin", "/system/xbin", "/system/sbin", "/sbin", "/vendor/bin", "/su/bin", "/data/local", "/data/local/bin", "/data/local/xbin"};

    /** Whether the device is rooted: an su binary is in one of the usual places. */
    public static boolean isRooted(Context context) {
        for (String dir : SU_DIRS)
            if (new File(dir, "su").exists())
                return true;
        return false;
    }

    /** The Android release that brought API level api, e.g. "Android 10" for 29. */
    public static String getVersionName(int api) {
        int i = api - 21;
        return i >= 0 && i < NAMES.length ? "Android " + NAMES[i] : "API " + api;
    }

    public boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Below API 24 storage volumes are listed only by the hidden StorageManager.getVolumeList. */
    public static boolean isLegacyVolumeApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
