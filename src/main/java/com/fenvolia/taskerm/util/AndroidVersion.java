package com.fenvolia.taskerm.util;

import android.os.Build;

/**
 * Android versions by API level.
 */
public class AndroidVersion {
    private static final String[] NAMES = {"5.0", "5.1", "6", "7", "7.1", "8", "8.1", "9", "10", "11", "12", "12L", "13", "14", "15", "16"};

    /** The Android release that brought API level api, e.g. "Android 10" for 29. */
    public static String getVersionName(int api) {
        int i = api - 21;
        return i >= 0 && i < NAMES.length ? "Android " + NAMES[i] : "API " + api;
    }

    /** Below API 24 storage volumes are listed only by the hidden StorageManager.getVolumeList. */
    public static boolean isLegacyVolumeApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
