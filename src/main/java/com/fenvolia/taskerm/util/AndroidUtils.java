package com.fenvolia.taskerm.util;

import android.content.Context;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.LayoutInflater;

import net.ixletro.android.taskerm.CodeInfo;

/**
 * System services by type.
 */
public class AndroidUtils {
    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** What the app keeps while it runs. */
    public static App getApp(Context context) {
        return App.get(context);
    }

    public static android.media.projection.MediaProjectionManager getMediaProjectionManager(Context context) {
        return context.getSystemService(android.media.projection.MediaProjectionManager.class);
    }

    public static Vibrator getVibrator(Context context) {
        return context.getSystemService(Vibrator.class);
    }

    /** The app's help page of that action, event or state code (for HTMLView). */
    public static String getHelpUrl(Context context, CodeInfo.CodeType type, int code) {
        return type.name().toLowerCase() + "_" + code + ".html";
    }

    /** Whether location is turned on in the system. */
    public static boolean isLocationReady(Context context) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        return manager != null && manager.isLocationEnabled();
    }

    /** The text of raw resource id, or null if it can't be read. */
    public static String readRawResource(Context context, int id) {
        try (java.io.InputStream in = context.getResources().openRawResource(id)) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException | android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
