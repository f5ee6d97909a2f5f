/*
 * Runs each generic action the way a caller does and checks the ActionResult it emits. run(app)
 * queues a start of ActivityGenericAction, or of ServiceGenericAction for the package reinit.
 * host() then builds the activity from the queued intent, and it is in the host that the action
 * runs. Actions that open a system screen for a result are driven through answer(), which checks
 * the screen's intent and feeds back a result code and data. The payload or error is read from the
 * single value each observer receives, and the Contacts provider below serves the contact rows.
 */
package com.fenvolia.taskerm.genericaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import io.reactivex.observers.TestObserver;

import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.IntResult;

import java.util.Arrays;

import net.ixletro.android.taskerm.AppSelect;
import net.ixletro.android.taskerm.Main;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The generic actions G1-G8, each run as a caller runs it: run(context) starts the host, the host
 * runs the action, the test plays the system screen's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericActionJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The intent the media projection service builds for its consent screen. answer() compares the
     * host's request against it.
     */
    private final Intent consentScreen = app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
    /**
     * The settings screen for WRITE_SETTINGS on this app's package, which the permission action is
     * expected to open.
     */
    private final Intent writeSettingsScreen = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + app.getPackageName()));
    private static final Intent PICK_CONTACT = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);

    /** Starts the generic-action host that run() asked for. */
    private ActivityController<ActivityGenericAction> host() {
        // Takes the next queued activity start, so each run of an activity-hosted action needs its
        // own host call, or a later call reads the wrong intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGenericAction.class.getName(), started.getComponent().getClassName());
        // Setting up the host is what runs the action, and until then the observer has no value.
        return Robolectric.buildActivity(ActivityGenericAction.class, started).setup();
    }

    private static ActionResult result(TestObserver<ActionResult> observer) {
        // Every action must emit exactly one result.
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    private static Object payload(TestObserver<ActionResult> observer) {
        ActionResult result = result(observer);
        assertTrue(result.isSuccess());
        return ((IntResult<?, ?>) result).getPayload();
    }

    private static String error(TestObserver<ActionResult> observer) {
        ActionResult result = result(observer);
        assertFalse(result.isSuccess());
        return ((IntResult<?, ?>) result).getError().getErrorMessage();
    }

    /** Runs a for-result action up to the system screen and answers it. */
    private TestObserver<ActionResult> answer(GenericAction action, Intent expected, int resultCode, Intent data) {
        // The host has to be set up before its for-result request exists and can be read back.
        TestObserver<ActionResult> observer = action.run(app).test();
        Activity activity = host().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // filterEquals compares action, data, type, component and categories but ignores extras,
        // so the extras of the request go unchecked.
        assertTrue(started.intent.toString(), expected.filterEquals(started.intent));
        // The answer is delivered to the host as if the system screen had returned, and the host
        // must finish after it.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        assertTrue(activity.isFinishing());
        return observer;
    }

    @Test
    public void screenCaptureConsentGivesProjection() {
        Bundle extras = new Bundle();
        // The projection comes from a binder placed in the answer's extras under this key. Without
        // it the action fails with "Couldn't get media projection", as a later test shows.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        TestObserver<ActionResult> observer = answer(new GenericActionActivityRequestScreenCapture(), consentScreen, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertTrue(payload(observer) instanceof MediaProjection);
    }

    @Test
    public void writeSettingsIsCheckedAfterTheSettingsScreen() {
        // The screen is answered with RESULT_CANCELED and the action still succeeds, so the
        // outcome follows the app-op checked afterwards, not the result code.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        TestObserver<ActionResult> observer = answer(new GenericActionActivityRequestSystemPermissions(), writeSettingsScreen, Activity.RESULT_CANCELED, null);
        assertTrue(result(observer).isSuccess());
    }

    /** What the system screen for WRITE_SETTINGS leaves behind. */
    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app-op for this app's uid, which the action reads once the
        // settings screen closes.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void selectedAppsComeBackJoined() {
        install("com.example.b", "Beta");
        install("com.example.a", "Alpha");
        TestObserver<ActionResult> observer = new GenericActionActivitySelectApp(null, Arrays.asList("com.example.b", "com.example.a"), true).run(app).test();
        Activity activity = host().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();

        AppSelect select = Robolectric.buildActivity(AppSelect.class, started.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(0);
        // Alpha is listed first although Beta was installed first, so the list is in label order.
        assertEquals("Alpha", list.getItemAtPosition(0).toString());
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        // The layout's second child is the button that sends the checked apps back.
        layout.getChildAt(1).performClick();
        // AppSelect's own result code and intent are passed to the host as the answer.
        shadowOf(activity).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The checked packages come back joined with "/" in list order.
        assertEquals("com.example.a/com.example.b", payload(observer));
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void keyboardPickerIsShown() {
        TestObserver<ActionResult> observer = new GenericActionActivityShowKeyboardSelector().run(app).test();
        ActivityController<ActivityGenericAction> host = host();
        // This action needs no answer: the result is already present once the host is set up, and
        // the host finishes.
        assertTrue(result(observer).isSuccess());
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void screenIsTurnedOnOnlyWhenOff() {
        PowerManager powerManager = app.getSystemService(PowerManager.class);
        // With the screen reported off, the host turns the screen on both through the activity
        // call and through the window flag.
        shadowOf(powerManager).setIsInteractive(false);
        TestObserver<ActionResult> observer = new GenericActionActivityTurnOnScreen(10).run(app).test();
        ActivityGenericAction activity = host().get();
        assertTrue(result(observer).isSuccess());
        assertTrue(shadowOf(activity).getTurnScreenOn());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);

        // With the screen already on, the action still succeeds but leaves turn-screen-on unset.
        shadowOf(powerManager).setIsInteractive(true);
        observer = new GenericActionActivityTurnOnScreen(null).run(app).test();
        activity = host().get();
        assertTrue(result(observer).isSuccess());
        assertFalse(shadowOf(activity).getTurnScreenOn());
    }

    @Test
    public void taskOpensInTheEditor() {
        TaskEditor task = TaskerData.createTask();
        task.setName("Lights");
        // The task has to be in the active data for the action to find it by name.
        TaskerData.getActive(app).addTask(task);
        TestObserver<ActionResult> observer = new GenericActionEditTask("test", "Lights", null, null).run(app).test();
        ActivityGenericAction activity = host().get();
        assertTrue(result(observer).isSuccess());

        // The host starts Main, which opens the editor with the named task selected.
        Intent started = shadowOf(activity).getNextStartedActivity();
        Main main = Robolectric.buildActivity(Main.class, started).setup().get();
        assertEquals("Lights", main.getEditor().getSelected().getName());

        observer = new GenericActionEditTask("test", "Nope", null, null).run(app).test();
        // The host is still needed here, because the error only appears once the action runs
        // inside it.
        host();
        // The first constructor argument becomes the prefix of the error, giving "test: no task
        // Nope".
        assertEquals("test: no task Nope", error(observer));
    }

    @Test
    public void packageChangeRereadsTheAppList() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // AppSelect is rebuilt from this intent each time its rows are counted.
        Intent select = AppSelect.getSelectIntent(app, true, false, false, false, true, true, null, null);
        assertEquals(0, appList(select).getCount());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.a";
        info.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        // Adding a launcher app does not change the count yet, so the list comes from app data
        // read before the change.
        assertEquals(0, appList(select).getCount());

        // This action is hosted by a service, and starting a command on ServiceGenericAction is
        // what runs it.
        TestObserver<ActionResult> observer = new GenericActionPackageReinit().run(app).test();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceGenericAction.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ServiceGenericAction.class, started).create().startCommand(0, 1);
        assertTrue(result(observer).isSuccess());
        // After the reinit the monitor service is asked to refresh, and a freshly built AppSelect
        // now shows the new app.
        assertEquals(MonitorService.ACTION_REFRESH, shadowOf(app).getNextStartedService().getAction());
        assertEquals(1, appList(select).getCount());
    }

    /** The list that AppSelect shows for intent. */
    private ListView appList(Intent intent) {
        AppSelect select = Robolectric.buildActivity(AppSelect.class, intent).setup().get();
        // The list is the first child of the first view under the content frame, the same place
        // the app-selection test reads it from.
        return (ListView) ((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void pickedPhoneNumberIsLookedUp() {
        // The Contacts provider below is registered at the contacts authority, so the picked URI
        // is resolved through it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        TestObserver<ActionResult> observer = new GenericActionPickContact(ContactType.Phonev2).run(app).test();
        Activity activity = host().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // Phonev2 turns the pick into a request for phone rows. With a null contact type the plain
        // contacts pick in PICK_CONTACT is expected instead.
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, started.intent.getType());
        // PHONE is the one URI for which the provider returns a row.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Contacts.PHONE));

        ContactData contact = (ContactData) payload(observer);
        assertEquals("Ann", contact.getName());
        assertEquals("+123", contact.getNumber());
    }

    @Test
    public void cancelledOrEmptyAnswersAreFailures() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Cancelled pick, a pick without a URI, a URI that gives no contact.
        assertEquals("No result from activity", error(answer(new GenericActionPickContact(null), PICK_CONTACT, Activity.RESULT_CANCELED, null)));
        // The cancelled answer just above gives "No result from activity". An OK answer with no
        // data URI gives "Couldn't get contact uri".
        assertEquals("Couldn't get contact uri", error(answer(new GenericActionPickContact(null), PICK_CONTACT, Activity.RESULT_OK, new Intent())));
        // Id 9 matches no row in the provider, so the empty cursor yields no contact.
        assertEquals("Couldn't get contact for uri", error(answer(new GenericActionPickContact(null), PICK_CONTACT, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "9")))));
        // The consent screen gave no projection.
        assertEquals("Couldn't get media projection", error(answer(new GenericActionActivityRequestScreenCapture(), consentScreen, Activity.RESULT_OK, new Intent())));
        // Nothing picked in the app list.
        assertEquals("Couldn't get app", error(answer(new GenericActionActivitySelectApp(null, Arrays.asList("com.example.a"), true), new Intent(app, AppSelect.class), Activity.RESULT_OK,
                new Intent().putExtra("ssc", new Bundle()))));
    }

    @Test
    public void writeSettingsStillMissingIsAFailure() {
        // With the app-op errored, even an OK answer from the settings screen ends in failure.
        writeSettings(AppOpsManager.MODE_ERRORED);
        assertEquals("need write settings permissions", error(answer(new GenericActionActivityRequestSystemPermissions(), writeSettingsScreen, Activity.RESULT_OK, null)));
    }

    /** The contacts provider: one phone number row. */
    public static class Contacts extends ContentProvider {
        /**
         * The only URI that gets a row back.
         */
        static final Uri PHONE = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1");

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query gets the two columns read by the phone lookup, and any URI other than
            // PHONE gets the cursor back empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(PHONE))
                cursor.addRow(new Object[]{"Ann", "+123"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // None of the tests use the remaining methods, and each one does nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
