/*
 * Tests display actions, identified by action code, in two ways: open() starts ActionEdit for a
 * fresh action or a prebuilt one, and the tests inspect the warning dialogs and argument rows it
 * shows. run() places an action in a task started through a shortcut and returns %errmsg, after
 * which the tests read back the system setting that the action wrote. Settings writes succeed only
 * after WRITE_SECURE_SETTINGS is granted to the shadow application. Screen capture runs fake the
 * system's projection consent with a proxy IMediaProjection binder. runCapture hands it to the
 * ActivityGenericAction that the task starts and records the callback the projection registers.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;
import com.fenvolia.taskerm.action.display.OverlayPermissionEdit;
import com.fenvolia.taskerm.action.display.TimeUnitEdit;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.util.App;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Display actions run in a task and edited in ActionEdit: the settings they write, the dialogs
 * their editors show.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayActionsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * With a null action the editor gets only the action index and starts a new action of that
	 * code; otherwise the action is passed as a bundle under "actisss". setup() takes the activity
	 * through create, start and resume.
	 */
	private ActionEdit open(int code, Configurable action) {
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", -1);
		if (action == null)
			intent.putExtra("actionindex", code);
		else
			intent.putExtra("actisss", action.toBundleWrapper(0).toBundle());
		return Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
	}

	/**
	 * Numbers each run so that every run waits on its own global (%Done1, %Done2, …) and cannot be
	 * satisfied by a value left by an earlier run.
	 */
	private int runs;

	/** Runs action in a task; gives %errmsg as the task ends (a global set last). */
	private String run(Configurable action) throws InterruptedException {
		String done = "%Done" + ++runs;
		// The task runs the action, then sets the done global to %errmsg, and runShortcut returns
		// that global's value.
		return RunTaskTest.runShortcut(app, RunTaskTest.task("T", action, RunTaskTest.setVariables(done, "%errmsg")), done);
	}

	@Test
	public void immersiveModeWarnsInEditorAndSetsPolicy() throws Exception {
		open(640, null);
		// The warning dialog only appears after the main looper has run the editor's posted work.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("immersive mode"));

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		run(RunTaskTest.action(640, "3"));
		// With the permission granted, argument "3" writes immersive.full=* to the global
		// policy_control setting.
		assertEquals("immersive.full=*", Settings.Global.getString(app.getContentResolver(), "policy_control"));
	}

	@Test
	public void statusBarIconsPickedInEditorAreHidden() throws Exception {
		ActionEdit edit = open(641, RunTaskTest.action(641, "wifi"));
		// Walks from the args container to the first argument row, then to that row's second
		// child, whose child at index 1 is the button that opens the icon picker.
		ViewGroup line = (ViewGroup) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(0)).getChildAt(1);
		line.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = findList(dialog.getWindow().getDecorView());
		// Rows are built straight from the adapter: position 0 is Airplane Mode and position 51 is
		// wifi, which is already checked because the action's argument was "wifi".
		View airplane = list.getAdapter().getView(0, null, list);
		assertEquals("Airplane Mode", ((TextView) airplane.findViewById(android.R.id.text1)).getText().toString());
		View wifi = list.getAdapter().getView(51, null, list);
		assertTrue(((CheckBox) wifi.findViewById(R.id.checkbox)).isChecked());
		((CheckBox) airplane.findViewById(R.id.checkbox)).setChecked(true);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After airplane is added and the dialog is confirmed, the argument lists the checked
		// icons in list order, airplane before wifi.
		assertEquals("airplane,wifi", edit.getAction().getArg(0).getStringValue());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		run(RunTaskTest.action(641, " Wifi,bluetooth , wifi"));
		// The input " Wifi,bluetooth , wifi" is stored as wifi,bluetooth: entries are trimmed and
		// lowercased, and the repeated wifi is dropped.
		assertEquals("wifi,bluetooth", Settings.Secure.getString(app.getContentResolver(), "icon_blacklist"));
	}

	@Test
	public void settingWithoutSecurePermissionFails() throws Exception {
		Configurable icons = RunTaskTest.action(641, "wifi");
		// With stop-on-error off, the task goes on to the step that copies %errmsg, so the error
		// text comes back.
		icons.setStopOnError(false);
		assertTrue(run(icons).startsWith("Missing permissions: android.permission.WRITE_SECURE_SETTINGS"));
	}

	@Test
	public void displaySizeScalesDensityOrFallsBackToCompanion() throws Exception {
		Configurable larger = RunTaskTest.action(643, "3");
		larger.setStopOnError(false);
		// without WRITE_SECURE_SETTINGS only the companion app could do it
		assertTrue(run(larger).contains("companion app"));

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		int density = Resources.getSystem().getDisplayMetrics().densityDpi;
		run(larger);
		// Argument "3" forces the density to the current one times 1.15, rounded; a density of
		// 320, for example, would give 368.
		assertEquals(String.valueOf(Math.round(density * 1.15f)), Settings.Secure.getString(app.getContentResolver(), "display_density_forced"));
		// With the first argument "0", the second argument is written as the density unchanged.
		run(RunTaskTest.action(643, "0", "320"));
		assertEquals("320", Settings.Secure.getString(app.getContentResolver(), "display_density_forced"));
	}

	@Test
	public void screenCaptureEditorShowsStartOptionsAndQueryStopTellState() throws Exception {
		ActionEdit edit = open(642, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the editor for 642 first shows a warning about capturing the screen.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("capture the screen"));
		ViewGroup args = edit.findViewById(R.id.args);
		assertEquals(View.VISIBLE, args.getChildAt(2).getVisibility());
		((android.widget.Spinner) ((ViewGroup) args.getChildAt(1)).getChildAt(1)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		for (int arg = 2; arg <= 6; arg++)
			assertEquals(View.GONE, args.getChildAt(arg).getVisibility());

		Configurable stop = RunTaskTest.action(642, null, "1");
		stop.setStopOnError(false);
		// Stopping when no capture is running fails with this message, which %errmsg carries back
		// because stop-on-error is off.
		assertEquals("No capturing is currently being done", run(stop));
		// The query form sets %sc_capturing, and the task copies it into %Capturing.
		RunTaskTest.runShortcut(app, RunTaskTest.task("Q", RunTaskTest.action(642, null, "2"), RunTaskTest.setVariables("%Capturing", "%sc_capturing")), "%Capturing");
		assertEquals("false", VariableNameUtils.getValue(app, "%Capturing", null));
	}

	@Test
	public void screenCaptureResolutionAskedInTwoDialogs() throws Exception {
		ActionEdit edit = open(642, null);
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(5)).getChildAt(1)).getChildAt(1).performClick();
		for (String size : new String[]{"640", "480"}) {
			Dialog before = MainEditorTest.latestDialog();
			// Each round waits for a dialog other than the one captured just before, so the value
			// is typed into the new dialog and not the one just closed.
			MainEditorTest.idleUntil(() -> MainEditorTest.latestDialog() != before);
			AlertDialog dialog = (AlertDialog) MainEditorTest.latestDialog();
			((EditText) shadowOf(dialog).getView()).setText(size);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The two answers are joined as width,height.
		MainEditorTest.idleUntil(() -> "640,480".equals(edit.getArgText(5)));
	}

	/** The callback that the projection registers with the system, once granted. */
	private IMediaProjectionCallback projectionCallback;

	/** Runs task, which starts a capture, and grants the projection that it asks for. */
	private String runCapture(TaskEditor task, String global) throws InterruptedException {
		// The consent the system dialog gives: a projection token in the result
		Binder token = new Binder();
		// The proxy answers asBinder with the token and records the callback passed to start;
		// other calls return true, 0 or null according to their return type. attachInterface makes
		// the token hand this proxy to anyone who looks up that interface descriptor locally.
		token.attachInterface((IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaProjection.class},
				(proxy, method, args) -> method.getName().equals("asBinder") ? token
						: method.getName().equals("start") ? projectionCallback = (IMediaProjectionCallback) args[0]
						: method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null), "android.media.projection.IMediaProjection");
		Bundle consent = new Bundle();
		// The platform key under which the consent result carries the projection binder.
		consent.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
		// the app's one capturer, as a new process has it
		ReflectionHelpers.setStaticField(App.class, "instance", null);
		Activity[] host = new Activity[1];
		// Runs while the task is waited on. On the first started activity it builds
		// ActivityGenericAction from that intent, and only once. Each activity-for-result request
		// the host makes is then answered with RESULT_OK and the consent bundle.
		return RunTaskTest.runShortcut(app, task, global, () -> {
			Intent next = shadowOf(app).getNextStartedActivity();
			if (host[0] == null && next != null)
				host[0] = Robolectric.buildActivity(ActivityGenericAction.class, next).setup().get();
			ShadowActivity.IntentForResult ask = host[0] == null ? null : shadowOf(host[0]).getNextStartedActivityForResult();
			if (ask != null)
				shadowOf(host[0]).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtras(consent));
		});
	}

	private static Configurable startCapture(Application app) {
		// Starts a capture that writes into the files dir; stop-on-error is off so any failure
		// shows up in %errmsg instead of ending the task.
		Configurable start = RunTaskTest.action(642, null, "0", app.getFilesDir().getPath());
		start.setStopOnError(false);
		return start;
	}

	@Test
	public void screenCaptureStartsOnGrantedProjectionAndStops() throws Exception {
		String result = runCapture(RunTaskTest.task("C", startCapture(app), RunTaskTest.action(642, null, "1"),
				RunTaskTest.setVariables("%Captured", "%errmsg %sc_file")), "%Captured");
		// The pattern expects %errmsg to come through as its own name, meaning no error was set,
		// followed by an .mp4 path containing capture_.
		assertTrue(result, result.matches("%errmsg .*capture_.*\\.mp4"));
	}

	@Test
	public void screenCaptureEndsWhenTheSystemStopsTheProjection() throws Exception {
		Configurable query = RunTaskTest.action(642, null, "2");
		assertEquals("true", runCapture(RunTaskTest.task("C", startCapture(app), query, RunTaskTest.setVariables("%Before", "%sc_capturing")), "%Before"));
		// Calls the callback that the fake projection recorded in start, as the system would on
		// ending a projection; the idle lets the app react before the next query.
		projectionCallback.onStop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("false", RunTaskTest.runShortcut(app, RunTaskTest.task("Q", query, RunTaskTest.setVariables("%After", "%sc_capturing")), "%After"));
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void overlayOptionNeedsApi28AndTimesAreMilliseconds() {
		ActionEdit edit = open(643, null);
		ActionBase base = ActionRegistry.get(643);
		OverlayPermissionEdit overlay = new OverlayPermissionEdit(edit, base);
		// On the running SDK, option 1 can be checked.
		assertTrue(overlay.canSetChecked(1, true));
		int sdk = Build.VERSION.SDK_INT;
		// Pretends API 27, where checking option 1 is refused while unchecking it and checking
		// option 2 are still allowed; the finally block restores SDK_INT so later tests see the
		// real value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
		try {
			assertFalse(overlay.canSetChecked(1, true));
			assertTrue(overlay.canSetChecked(1, false));
			assertTrue(overlay.canSetChecked(2, true));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The refusal shows a dialog whose message mentions 28.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("28"));
		assertEquals("ms", new TimeUnitEdit(edit, base).getUnit(0));
	}

	/**
	 * Depth-first search for the first ListView in the view tree; returns null when there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}
}
