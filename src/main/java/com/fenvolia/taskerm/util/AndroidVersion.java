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
        int i = api - Build.VERSION_CODES.LOLLIPOP;
        return i >= 0 && i < NAMES.length ? "Android " + NAMES[i] : "API " + api;
    }

    public static boolean isBeforeOreo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
    }

    /** Apps may broadcast ACTION_CLOSE_SYSTEM_DIALOGS only before Android 12. */
    public static boolean canCloseSystemDialogs() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Activity.setTurnScreenOn exists from API 27. */
    public boolean supportsTurnScreenOn() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    /** All-files access (MANAGE_EXTERNAL_STORAGE) exists from Android 11. */
    public static boolean supportsManageExternalStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Android 12 or later. */
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /** Before scoped storage (Android 10) files may be copied straight to their place. */
    public static boolean canCopyDirectly() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** Version checks in the form some callers use: AndroidVersion.Companion.x(). */
    public static final class Companion {
        private Companion() {
        }

        public static boolean isAtLeast(int api) {
            return Build.VERSION.SDK_INT >= api;
        }

        public static boolean isBelowAndroid11() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
        }

        public static boolean isAtLeastApi28() {
            return isAtLeast(Build.VERSION_CODES.P);
        }

        /** MediaRecorder takes a chosen video encoder (HEVC among them) from Android 7. */
        public static boolean isVideoEncoderUnsupported() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        }

        /** Below Android 7 the window manager took a forced density without secure settings. */
        public static boolean supportsDirectDensityChange() {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        }

        /** From Android 11 a toast with a view of its own shows only while its app is in front. */
        public static boolean isToastRestricted() {
            return isAtLeast(Build.VERSION_CODES.R);
        }

        /** Whether that rule holds for the app: it targets Android 11 or later. */
        public static boolean isToastRestrictedFor(android.content.Context context) {
            return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R;
        }
    }

    /** Below API 24 storage volumes are listed only by the hidden StorageManager.getVolumeList. */
    public static boolean isLegacyVolumeApi() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
