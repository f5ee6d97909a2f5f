/*
 * Exercises TaskerActionHelper as held by an ExecuteService built through Robolectric, with the
 * app process marked cached before each test so that notifications meant for runs in the
 * background get posted. The helper is called directly, or a task is serialised into a shortcut
 * Intent, passed to IntentHandler and run by the service it starts. Much of the work finishes on
 * other threads or on the main looper, so results are read through await, which idles the looper
 * and polls. Notifications are looked up in the shadow manager by tag and id 1.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.fenvolia.taskerm.helper.TaskerActionHelper;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultSuccess;

import io.reactivex.Single;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of the execution service's helper (TaskerActionHelper), through the service as Android
 * starts it or a task run from a launcher shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerActionHelperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The helper under test is the one this service created, not one built on its own.
	 */
	private final ExecuteService service = Robolectric.buildService(ExecuteService.class).create().get();
	private final TaskerActionHelper helper = service.taskerActionHelper;
	private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

	/** The app is in the background (no editor open), as when a task runs on its own. */
	@Before
	public void appInBackground() {
		// Replaces the process list with this package at IMPORTANCE_CACHED; errorNotificationRules
		// swaps in IMPORTANCE_FOREGROUND and then calls this method to go back.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(process));
	}

	/** Waits (up to 10 s) for condition, letting the main looper run. */
	private static <T> T await(Callable<T> value) throws Exception {
		// 200 tries 50 ms apart give about 10 s. A value counts as ready when it is neither null
		// nor Boolean.FALSE, so the same helper waits for objects, strings and flags; after the
		// last try the value is returned as it stands, for the caller's assertion to judge.
		for (int i = 0; i < 200; i++) {
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v))
				return v;
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return value.call();
	}

	private Notification notification(String key) throws Exception {
		// Returns null if nothing is posted under this tag and id 1 within await's limit.
		return await(() -> shadowOf(notifications).getNotification(key, 1));
	}

	private static String text(Notification notification) {
		// The body text from EXTRA_TEXT, which tests search for the step, task, profile and error
		// lines.
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Starts task from its launcher shortcut, as RunTaskTest does. */
	private void runFromShortcut(TaskEditor task) {
		// The shortcut carries the task, serialised by toBundleWrapper, in the mcro extra, and a
		// task: URI with the task's name.
		Intent shortcut = new Intent("net.ixletro.android.tasker.WIDICKYUM", Uri.parse("task:" + task.getName()))
				.setClass(app, IntentHandler.class)
				.putExtra("mcro", task.toBundleWrapper(0).getString(0));
		Robolectric.buildActivity(IntentHandler.class, shortcut).setup();
		// IntentHandler only starts ExecuteService. That started Intent is taken from the shadow
		// and given to a new service instance, whose startCommand runs the task.
		Robolectric.buildService(ExecuteService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	// X2
	@Test
	public void customSettingWritesThenReadsIntoVariable() {
		// With WRITE_SECURE_SETTINGS granted, the "1" argument writes "on" to the Secure table and
		// reads it back into %out, and the call returns -5.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		Bundle vars = new Bundle();
		Configurable action = RunTaskTest.action(0, "1", "my_setting", "on", false, "%out");
		assertEquals(-5, helper.setSecureSetting("Custom Setting", action, vars, TaskerData.createTask()));
		assertEquals("on", Settings.Secure.getString(app.getContentResolver(), "my_setting"));
		assertEquals("on", vars.getString("%out"));
	}

	@Test
	public void customSettingWithoutPermissionFailsAndSaysHowToGrant() throws Exception {
		Bundle vars = new Bundle();
		TaskEditor task = TaskerData.createTask();
		// Without the permission, a write returns -3 and leaves %out unset. It also posts a
		// notification tagged "grant" plus the permission, whose text gives the pm grant command
		// for this package.
		assertEquals(-3, helper.setSecureSetting("Custom Setting", RunTaskTest.action(0, "0", "my_setting", "on", false, "%out"), vars, task));
		assertNull(vars.getString("%out"));
		assertTrue(text(notification("grant" + Manifest.permission.WRITE_SECURE_SETTINGS)).contains("pm grant " + app.getPackageName()));

		// Only reading (no value, an output variable) writes nothing, so needs no permission.
		Settings.Global.putString(app.getContentResolver(), "my_setting", "stored");
		// The value put in Settings.Global comes back with the "0" argument, so that argument
		// reads the Global table.
		assertEquals(-5, helper.setSecureSetting("Custom Setting", RunTaskTest.action(0, "0", "my_setting", "", false, "%out"), vars, task));
		assertEquals("stored", vars.getString("%out"));
		// No such settings table.
		assertEquals(-3, helper.setSecureSetting("Custom Setting", RunTaskTest.action(0, "9", "my_setting", "", false, "%out"), vars, task));
	}

	// X3
	@Test
	public void missingPermissionIsAskedForInNotification() throws Exception {
		String[] contacts = {Manifest.permission.READ_CONTACTS};
		// Returns false while READ_CONTACTS is missing and posts a notification whose tap opens
		// this app's details settings; once the permission is granted, the same call returns true.
		assertFalse(helper.requestPermissionsWithDefault(contacts));
		Notification prompt = notification("permissions" + Manifest.permission.READ_CONTACTS);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(prompt.contentIntent).getSavedIntent().getAction());
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
		assertTrue(helper.requestPermissionsWithDefault(contacts));
	}

	// X4
	@Test
	public void informationalNotifications() throws Exception {
		helper.showClearVariablesNotification();
		// Each informational notice is found by its tag: the clear-variables notice by its title,
		// and the overlay notice by a tap Intent that opens ACTION_MANAGE_OVERLAY_PERMISSION.
		assertEquals(app.getString(R.string.an_clear_variable), notification("clearallvar").extras.getString(Notification.EXTRA_TITLE));

		helper.showOverlayNotification();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(notification("overan10").contentIntent).getSavedIntent().getAction());

		// The result is true when the second argument is false, and false when it is true; only
		// the false case is checked for a notification, whose text names the third argument.
		assertTrue(helper.requireAccessibilityWithDefaults("Flash", false, "x"));
		assertFalse(helper.requireAccessibilityWithDefaults("Flash", true, "Scene"));
		assertTrue(text(notification("requiredaccessibilitynotrunning")).contains("Scene"));
	}

	@Test
	public void httpNoticeOnlyForTasksOverAMinute() throws Exception {
		TaskEditor task = TaskerData.createTask();
		// A timeout of 60 s posts nothing, checked after 300 ms, while 61 s posts the oldhttpp
		// notice, so the notice needs a timeout strictly over a minute.
		task.setTimeout(60);
		helper.showOldHttpNotification(task);
		Thread.sleep(300);
		assertNull(shadowOf(notifications).getNotification("oldhttpp", 1));
		task.setTimeout(61);
		helper.showOldHttpNotification(task);
		assertNotNull(notification("oldhttpp"));
	}

	// X5
	@Test
	public void failingActionOfShortcutTaskPostsErrorNotification() throws Exception {
		// The map action is given text that is not a number, so the first step fails. The
		// notification tag joins "actionerror", the task id, step index 0 and code 399.
		TaskEditor task = RunTaskTest.task("Mapper", RunTaskTest.variableMap("not a number", "%Result"));
		runFromShortcut(task);
		Notification error = notification("actionerror" + task.getId() + "-0-399");
		assertTrue(text(error), text(error).contains("(step 1)\nTask: 'Mapper'\nInput is not a number"));
		Intent openTask = shadowOf(error.actions[0].actionIntent).getSavedIntent();
		// The first notification action opens Main with EXTRA_TASK_ID set to the failing task's
		// id.
		assertEquals(task.getId(), openTask.getIntExtra(Main.EXTRA_TASK_ID, -1));
	}

	@Test
	public void errorNotificationRules() throws Exception {
		TaskEditor task = RunTaskTest.task("T");
		Configurable action = RunTaskTest.action(399);
		// Index 2 in the key is shown to the user as step 3, one more than the index.
		String key = "actionerror" + task.getId() + "-2-399";
		action.setStopOnError(false);
		// Each of the next five calls changes one input: stop-on-error off, status Ok, another
		// action code, a null message with log text holding no /E line, and the app in front.
		// After them, no notification may exist under key.
		helper.showErrorNotification(task, action, Configurable.Status.Err, 2, 399, null, "boom", null);
		action.setStopOnError(true);
		helper.showErrorNotification(task, action, Configurable.Status.Ok, 2, 399, null, "boom", null);
		helper.showErrorNotification(task, action, Configurable.Status.Err, 2, 130, null, "boom", null);
		helper.showErrorNotification(task, action, Configurable.Status.Err, 2, 399, null, null, "no error lines");
		ActivityManager.RunningAppProcessInfo inFront = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
		inFront.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(inFront));
		helper.showErrorNotification(task, action, Configurable.Status.Err, 2, 399, null, "editor open", null);
		// Restores the background state; the 300 ms sleep leaves time for any asynchronous post
		// before the absence is checked.
		appInBackground();
		Thread.sleep(300);
		assertNull(shadowOf(notifications).getNotification(key, 1));

		// The message comes from the log's "/E" lines; a long profile name is cut to 20.
		Profile profile = new Profile(3, "A profile with a long name", -1);
		TaskerData.get(app).addProfile(profile);
		task.setProfileId(3);
		// Status Exception with a null message and log text "12:00/E disk full" gives "disk full
		// (Error Code: 7)". The 26-character profile name becomes its first 20 characters, "A
		// profile with a lon", followed by "...".
		helper.showErrorNotification(task, action, Configurable.Status.Exception, 2, 399, "7", null, "12:00/E disk full\n");
		String text = text(notification(key));
		assertTrue(text, text.endsWith("(step 3)\nTask: 'T'\nProfile: 'A profile with a lon...'\ndisk full (Error Code: 7)"));
	}

	// X6
	@Test
	public void asynchronousActionFailureMarksActionAndAbortsTask() throws Exception {
		TaskEditor task = TaskerData.createTask();
		Configurable action = RunTaskTest.action(399);
		// runAction returns -1 at once, and the Single's error result lands later. It aborts the
		// task, sets the action's status to Err, and joins the prefix and the error text with ": "
		// in %errmsg.
		assertEquals(-1, helper.runAction(action, null, task, "Couldn't", context -> Single.just(ResultFactory.error("no luck"))));
		assertTrue(await(task::isAborted));
		assertEquals(Configurable.Status.Err, action.getStatus());
		assertEquals("Couldn't: no luck", task.getVariables().getString("%errmsg"));

		TaskEditor going = TaskerData.createTask();
		action.setStopOnError(false);
		// With stop-on-error off, an exception from the Single gives %errmsg in the same format
		// but leaves the task running.
		helper.runAction(action, null, going, "Couldn't", context -> Single.error(new RuntimeException("thrown")));
		assertEquals("Couldn't: thrown", await(() -> going.getVariables().getString("%errmsg")));
		assertFalse(going.isAborted());
	}

	// X7
	@Test
	public void shellRunsThroughCompanionStandIn() throws Exception {
		Bundle vars = new Bundle();
		TaskEditor task = TaskerData.createTask();
		// runShell returns -1 straight away; stdout later reaches the out variable without its
		// trailing newline.
		assertEquals(-1, helper.runShell(RunTaskTest.action(0), vars, task, "echo hello", -1, false, false, "%out", "%err"));
		assertEquals("hello", await(() -> vars.getString("%out")));

		// A command that writes only to stderr and exits with 3 fills the err variable and leaves
		// the new out variable unset.
		helper.runShell(RunTaskTest.action(0), vars, task, "echo broken >&2; exit 3", -1, false, false, "%out2", "%err");
		assertEquals("broken", await(() -> vars.getString("%err")));
		assertNull(vars.getString("%out2"));
	}

	// X8
	@Test
	public void notificationShadeDismissedByBroadcastWithoutAccessibility() throws Exception {
		// The call returns -1, and the test then waits for an ACTION_CLOSE_SYSTEM_DIALOGS
		// broadcast.
		assertEquals(-1, helper.dismissNotificationShade(RunTaskTest.action(0), TaskerData.createTask()));
		assertTrue(await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(i.getAction()))));
	}

	// X9
	/** Posts event every 100 ms (a signal comes while someone waits) until done is called. */
	private static Runnable postUntilDone(Object event) {
		// The flag is shared between the posting thread and the returned Runnable. The thread
		// checks it only before each sleep, so one more post can follow after done is set.
		java.util.concurrent.atomic.AtomicBoolean done = new java.util.concurrent.atomic.AtomicBoolean();
		new Thread(() -> {
			while (!done.get()) {
				sleep(100);
				EventBusRx.post(event);
			}
		}).start();
		return () -> done.set(true);
	}

	@Test
	public void waitsForSignalsAndSmsResult() throws Exception {
		Runnable done = postUntilDone(new TaskerActionHelper.SuccessSignal());
		long start = System.currentTimeMillis();
		// A 20 s wait must end in under 10 s, which needs a posted SuccessSignal to end it early;
		// the 100 ms wait after it only has to return.
		helper.waitForEvent(20000);
		done.run();
		long took = System.currentTimeMillis() - start;
		assertTrue("took " + took, took < 10000);
		helper.waitForEvent(100);

		done = postUntilDone(new TaskerActionHelper.SendResult(android.telephony.SmsManager.RESULT_ERROR_RADIO_OFF));
		// waitForResult returns the posted SendResult; RESULT_ERROR_RADIO_OFF is not ok, and its
		// message is the radio_off string.
		TaskerActionHelper.SendResult result = helper.waitForResult();
		done.run();
		assertFalse(result.isOk());
		assertEquals(app.getString(R.string.radio_off), result.getMessage(app));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// X10
	private static com.fenvolia.taskerm.profile.ProfileVariable variable(String name, String value) {
		// Builds a ProfileVariable whose name and label are both name and whose value is value;
		// the other constructor arguments stay fixed.
		return new com.fenvolia.taskerm.profile.ProfileVariable("t", 0, name, name, value, null, null, false, false, null, false, false);
	}

	@Test
	public void runningTaskSetsItsVariablesInItsProject() throws Exception {
		Project project = new Project(7, "Home");
		project.setVariables(new ProfileVariableList(Arrays.asList(variable("%colour", "blue"), variable("%size", "big"))));
		TaskerData.get(app).addProject(project);
		TaskEditor task = RunTaskTest.task("Paint", RunTaskTest.setVariables("%Done", "yes"));
		task.setProjectId(7);
		// When the task runs, its %colour red is written over the project's blue, while %size,
		// which the task lacks, stays big.
		task.setVariables(new ProfileVariableList(Arrays.asList(variable("%colour", "red"))));
		assertEquals("yes", RunTaskTest.runShortcut(app, task, "%Done"));
		assertEquals("red", project.getVariables().get(0).getValue());
		assertEquals("big", project.getVariables().get(1).getValue());
	}

	@Test
	public void profileOfTaskBringsItsVariables() {
		Project project = new Project(8, "Work");
		project.setVariables(new ProfileVariableList(Arrays.asList(variable("%mode", "off"))));
		TaskerData.get(app).addProject(project);
		Profile profile = new Profile(4, "At work", 8);
		profile.setVariables(new ProfileVariableList(Arrays.asList(variable("%mode", "on"))));
		profile.getTaskIds().add(41);
		TaskerData.get(app).addProfile(profile);

		// A task outside any project takes its profiles' project...
		TaskEditor task = new TaskEditor(41);
		// Task 41 has no project but is in profile 4's task ids, and profile 4 belongs to project
		// 8; activating leaves project 8's %mode at its own value, off.
		helper.activateProfiles(task);
		assertEquals("off", project.getVariables().get(0).getValue());
		// ...and a profile's own task takes the profile's variables too.
		task.setProfileId(4);
		// Once the task also belongs to profile 4, activating writes the profile's %mode, on, into
		// the project's list.
		task.setProjectId(8);
		helper.activateProfiles(task);
		assertEquals("on", project.getVariables().get(0).getValue());
	}
}
