package com.fenvolia.taskerm.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.location.LocationManager;
import android.os.Vibrator;
import android.view.LayoutInflater;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.MessageDialogRequest;
import com.fenvolia.taskerm.dialog.MessageDialogResult;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import net.ixletro.android.tasker.InputRunShell;
import net.ixletro.android.tasker.TaskerSettingsApp;
import net.ixletro.android.taskerm.CodeInfo;
import net.ixletro.android.taskerm.Log2;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TextUtil;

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
        TaskerSettingsApp.runShell(context, new InputRunShell(text, 60000, false, false))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Log2.d("AndroidUtils", "runCommand " + text + ": " + (result.getSuccess() ? "done" : result.getErrorMessage())),
                        error -> Log2.exception("AndroidUtils", "runCommand " + text, error));
    }

    // Data share: clipboard, share sheet, store pages and the disclaimer.

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getAppName(context), text));
    }

    /** Offers the text to other apps through the share sheet. */
    public static void shareText(Context context, ShareTextRequest request) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, request.getText())
                .putExtra(Intent.EXTRA_SUBJECT, request.getSubject());
        Intent chooser = Intent.createChooser(send, request.getSubject());
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The app's page in the app store, where an update shows. */
    public static void checkForUpdates(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    /** The app store's page for joining the app's beta. */
    public static void openBeta(Context context) {
        openUrl(context, "https://play.google.com/apps/testing/" + context.getPackageName());
    }

    /** Shows the disclaimer; Accept records that it was accepted (TextUtil.hasAcceptedDisclaimer), any other answer that it was not. */
    public static Single<MessageDialogResult> showDisclaimer(Activity activity) {
        return DialogFactory.showDialog(new MessageDialogRequest(activity, R.string.word_disclaimer, activity.getString(R.string.dc_disclaimer),
                        R.string.button_label_accept, R.string.button_label_decline, -1, false, null, null, null))
                .doOnSuccess(answer -> TextUtil.getPrefs(activity).edit().putBoolean("disclaimerAccepted", answer.isPositive()).apply());
    }
}
