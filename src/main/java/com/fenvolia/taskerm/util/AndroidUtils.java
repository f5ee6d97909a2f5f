package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

    /** The display the activity's window is on. */
    public static android.view.Display getDisplay(Activity activity, android.view.Window window) {
        return window.getWindowManager().getDefaultDisplay();
    }

    /** The window may use the whole display, the cut-out area included. */
    public static void applyFullDisplay(Activity activity) {
        activity.getWindow().getAttributes().layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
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

    /** Opens url in the app that views it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** openUrl with its options at their defaults (mask 14: all three). */
    public static void openUrl$default(Context context, String url, boolean option1, boolean option2, boolean option3, int mask, Object marker) {
        openUrl(context, url);
    }

    /** Runs the shell command text through the companion app in the background; its outcome is logged. */
    public static void runCommand(Context context, String text) {
        net.ixletro.android.tasker.TaskerSettingsApp.runShell(context, new net.ixletro.android.tasker.InputRunShell(text, 60000, false, false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(result -> net.ixletro.android.taskerm.Log2.d("AndroidUtils", "runCommand " + text + ": " + (result.getSuccess() ? "done" : result.getErrorMessage())),
                        error -> net.ixletro.android.taskerm.Log2.exception("AndroidUtils", "runCommand " + text, error));
    }
}
