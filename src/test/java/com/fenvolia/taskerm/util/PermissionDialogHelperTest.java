/*
 * Drives requestPermission for one permission at a time from a plain Robolectric activity. The
 * returned stream is observed first, then the explaining AlertDialog is answered and the main
 * looper idled so the click's work runs. Confirming starts ActivityGenericAction; the tests build
 * it from the started intent and feed it a settings-screen result or a runtime permission answer.
 * The observer's single ActionResult then shows success or the error text, and cancelling,
 * refusing or returning without access each give a failed result.
 */
package com.fenvolia.taskerm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import io.reactivex.observers.TestObserver;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import net.ixletro.android.taskerm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * G9: asking the user for one permission, from an activity, through the explaining dialog and
 * the request that the permission needs.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogHelperTest {
    /**
     * Built through setup() so it is resumed and can show dialogs and start activities; JUnit
     * creates a fresh instance, and so a fresh activity, for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Subscribes before the dialog is answered so the emission is not missed, clicks the given
     * button, then idles the main looper so work posted by the click runs before the observer is
     * returned.
     */
    private TestObserver<ActionResult> ask(String permission, String label, int button) {
        TestObserver<ActionResult> observer = PermissionDialogHelperKt.requestPermission(permission, activity, label).test();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return observer;
    }

    /** The generic-action host that the request started from the activity. */
    private ActivityGenericAction host() {
        // getNextStartedActivity removes the intent from the shadow's queue, so one request yields
        // one host.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityGenericAction.class.getName(), started.getComponent().getClassName());
        // Building the host with the started intent lets the settings-screen or permission request
        // it makes appear on its shadow for the test to inspect.
        return Robolectric.buildActivity(ActivityGenericAction.class, started).setup().get();
    }

    @Test
    public void writeSettingsIsAskedThenRequestedInTheSystemScreen() {
        TestObserver<ActionResult> observer = PermissionDialogHelperKt.requestPermission(Manifest.permission.WRITE_SETTINGS, activity, "Modify System Settings").test();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the dc_missing_permissions format filled with the app name and the label
        // passed in.
        assertEquals(activity.getString(R.string.dc_missing_permissions, TextsKt.getAppName(activity), "Modify System Settings"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityGenericAction host = host();
        ShadowActivity.IntentForResult screen = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, screen.intent.getAction());
        // The app op is set to allowed before the result arrives, so the success below comes from
        // the access check, not the result code, which is RESULT_CANCELED.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(host).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);

        observer.assertValueCount(1);
        assertTrue(observer.values().get(0).isSuccess());
    }

    @Test
    public void refusalsAreErrors() {
        // Cancel in the explaining dialog: nothing is requested.
        TestObserver<ActionResult> observer = ask(Manifest.permission.WRITE_SETTINGS, "Modify System Settings", AlertDialog.BUTTON_NEGATIVE);
        // The negative button ends the stream with an ErrorResult whose message uses the singular
        // prefix and the label; the null started activity shows no host was launched.
        assertEquals("Missing permission: Modify System Settings", ((ErrorResult) observer.values().get(0)).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A runtime permission that the user refuses in the system dialog.
        observer = ask(Manifest.permission.READ_CONTACTS, "Contacts", AlertDialog.BUTTON_POSITIVE);
        ActivityGenericAction host = host();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // The denial is delivered by calling the host directly with the request code and
        // permissions it asked for.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ActionResult result = observer.values().get(0);
        assertFalse(result.isSuccess());
        // Runtime refusals report the permission name after the plural prefix, not the label.
        assertEquals("Missing permissions: " + Manifest.permission.READ_CONTACTS, ((IntResult<?, ?>) result).getError().getErrorMessage());

        // Back from the overlay screen without the access.
        observer = ask("android.permission.SYSTEM_ALERT_WINDOW", "Display Over Other Apps", AlertDialog.BUTTON_POSITIVE);
        host = host();
        ShadowActivity.IntentForResult screen = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.intent.getAction());
        // RESULT_OK does not count as a grant: overlay access was never set in the shadow, so the
        // result is the missing-permission error with the label.
        shadowOf(host).receiveResult(screen.intent, Activity.RESULT_OK, null);
        assertEquals("Missing permission: Display Over Other Apps", ((IntResult<?, ?>) observer.values().get(0)).getError().getErrorMessage());
    }

    @Test
    public void adbOnlyPermissionShowsTheGrantCommand() {
        TestObserver<ActionResult> observer = PermissionDialogHelperKt.requestPermission(Manifest.permission.WRITE_SECURE_SETTINGS, activity, "Write Secure Settings").test();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the end of the message is checked; it must close with the adb grant command for
        // this package and permission.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("adb shell pm grant " + activity.getPackageName() + " " + Manifest.permission.WRITE_SECURE_SETTINGS));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming this dialog gives success with no system screen or host answered in between.
        assertTrue(observer.values().get(0).isSuccess());
    }
}
