/*
 * Checks each call of the function action by running it in a task started from a launcher shortcut
 * under Robolectric. Most tests first set up a shadowed system service or an app store, then call
 * run or runWhile. These clear %Out, run a two-action task (the function action, then a
 * setVariables copying a text of output references into %Out) and return %Out. runWhile also hands
 * runShortcut a step to act on the main thread while the task waits, which is how tests switch on
 * the torch, answer a shortcut chooser or touch a watched file. The last test calls the call
 * parser directly, with no task.
 */
package net.ixletro.android.taskerm;

import static net.ixletro.android.taskerm.RunTaskTest.action;
import static net.ixletro.android.taskerm.RunTaskTest.runShortcut;
import static net.ixletro.android.taskerm.RunTaskTest.setVariables;
import static net.ixletro.android.taskerm.RunTaskTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Process;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.telephony.SubscriptionManager;

import com.fenvolia.taskerm.action.function.FunctionActionBase;
import com.fenvolia.taskerm.function.FunctionArgs;
import com.fenvolia.taskerm.function.FunctionArgsKt;
import com.fenvolia.taskerm.function.ThrottledNotifications;
import com.fenvolia.taskerm.function.ThrottledNotificationsKt;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The function action run in a task from a launcher shortcut: each function's outputs end up in
 * the task's variables, copied to a global here to be read.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionActionTest {
	/**
	 * Robolectric gives each test a fresh application, so granted permissions, shadow settings and
	 * stored throttles do not carry over from one test to the next.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static Configurable function(String calls) {
		// The calls text goes in as the action's second arg, after a null first arg.
		Configurable function = action(FunctionActionBase.CODE, null, calls);
		// With stop-on-error off, a failing call still lets the task reach the following
		// setVariables, which is how callErrorsGoToErrmsg reads %errmsg.
		function.setStopOnError(false);
		return function;
	}

	/** Runs calls, then copies local into the global %Out and gives its value. */
	private String run(String calls, String local) throws InterruptedException {
		return runWhile(calls, local, () -> { });
	}

	/** As run, running event on the main thread while it waits. */
	private String runWhile(String calls, String local, Runnable event) throws InterruptedException {
		// Cleared first because several tests run more than once in a row; without this, a value
		// left by an earlier run would pass for this run's result if the copy did not happen.
		VariableNameUtils.clearVariable(app, "%Out", false, false, null);
		// The local argument is a text of variable references, such as "%package/%activity", so
		// several outputs can be checked in one string.
		return runShortcut(app, task("Function", function(calls), setVariables("%Out", local)), "%Out", event);
	}

	@Test
	public void generateUuidSetsUuid() throws Exception {
		// Expects a version 4 UUID: lower-case hex in 8-4-4-4-12 groups, with 4 as the first digit
		// of the third group.
		assertTrue(run("generateUUID()", "%uuid").matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
	}

	@Test
	public void locationsDistanceGivesMetres() throws Exception {
		// One degree of longitude on the equator.
		assertEquals("111319.49", run("locationsDistance(0, 0, 0, 1)", "%distance"));
	}

	@Test
	public void checkAdbWifiSeesListeningAdbd() throws Exception {
		// Port 5555 on loopback, the usual adb TCP port, stays open through try-with-resources for
		// the whole run so checkADBWifi finds something listening.
		try (ServerSocket adbd = new ServerSocket(5555, 1, InetAddress.getByName("127.0.0.1"))) {
			assertEquals("true", run("checkADBWifi()", "%has_adb_wifi"));
		}
	}

	@Test
	public void checkRootFindsNoSu() throws Exception {
		// Expects false in the test JVM, where the test provides no su binary.
		assertEquals("false", run("checkRoot()", "%has_root"));
	}

	@Test
	public void checkTorchHearsTorchOn() throws Exception {
		// Camera "0" is registered before the run so the step has a camera id to switch on.
		shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
		CameraManager camera = app.getSystemService(CameraManager.class);
		// The torch is switched on from the step while the task waits, so the true result rests on
		// a change made during the run.
		assertEquals("true", runWhile("checkTorch()", "%is_torch_on", () -> {
			try {
				camera.setTorchMode("0", true);
			} catch (Exception e) {
				// setTorchMode throws a checked CameraAccessException, which a Runnable cannot
				// declare, so it is wrapped.
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void filePathToContentUriGivesReadableUri() throws Exception {
		File file = new File(app.getFilesDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("hello".getBytes(StandardCharsets.UTF_8));
		}
		// The file is written before the run; the URI that comes back is then read through the
		// content resolver to show it serves the same bytes.
		String uri = run("filePathToContentUri(" + file.getAbsolutePath() + ")", "%content_uri");
		assertTrue(uri, uri.startsWith("content://"));
		try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(uri))) {
			assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void getCurrentAppAndActivityGivesLastResumed() throws Exception {
		ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
		long now = System.currentTimeMillis();
		// Two ACTIVITY_RESUMED events, 2 s and 1 s ago; the later one must win, so the result
		// comes from the most recent resume.
		usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.old").setClass("com.example.old.Main")
				.setTimeStamp(now - 2000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
		usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.example.app").setClass("com.example.app.Edit")
				.setTimeStamp(now - 1000).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
		assertEquals("com.example.app/com.example.app.Edit", run("getCurrentAppAndActivity()", "%package/%activity"));
	}

	@Test
	public void getMaxAudioVolumesReadsStreams() throws Exception {
		// The shadow's max volume is set to 9 before the run, and the alarm stream output must
		// report it.
		shadowOf(app.getSystemService(AudioManager.class)).setStreamMaxVolume(9);
		assertEquals("9", run("getMaxAudioVolumes()", "%max_volume_alarm"));
	}

	@Test
	public void getMusicActiveReadsAudioManager() throws Exception {
		shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
		assertEquals("true", run("getMusicActive()", "%is_music_active"));
	}

	@Test
	public void getSimsListsNamesWithPhoneStatePermission() throws Exception {
		// Granted first; without READ_PHONE_STATE the call fails, as callErrorsGoToErrmsg shows.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
				ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setDisplayName("Work").buildSubscriptionInfo(),
				ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setDisplayName("Home").buildSubscriptionInfo()));
		// Names come back as an array, %sim_names1 then %sim_names2, in the order of the
		// subscription list.
		assertEquals("Work+Home", run("getSims()", "%sim_names1+%sim_names2"));
	}

	@Test
	public void getThermalStatusGivesCodeAndText() throws Exception {
		// THERMAL_STATUS_SEVERE is 3, so the numeric code and its text are both expected.
		shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
		assertEquals("3 Severe", run("getThermalStatus()", "%thermal_status_code %thermal_status"));
	}

	/**
	 * Fills the throttle store from alternating package and seconds strings, e.g. ("a", "30", "b",
	 * "60") puts a→30 and b→60; an odd count throws ArrayIndexOutOfBoundsException and a seconds
	 * string that is not a number throws NumberFormatException.
	 */
	private void throttle(String... packagesAndSeconds) {
		ThrottledNotifications throttled = new ThrottledNotifications();
		for (int i = 0; i < packagesAndSeconds.length; i += 2)
			throttled.put(packagesAndSeconds[i], Integer.parseInt(packagesAndSeconds[i + 1]));
		// Saved to the app's store before the run, so the function calls find it.
		ThrottledNotificationsKt.setThrottledNotifications(app, throttled);
	}

	@Test
	public void getThrottledNotificationsListsStore() throws Exception {
		throttle("com.example.a", "30", "com.example.b", "60");
		// Entries come back as arrays indexed from 1, in the order they were put.
		assertEquals("com.example.a 30/com.example.b 60", run("getThrottledNotifications()", "%tn_package1 %tn_seconds1/%tn_package2 %tn_seconds2"));
	}

	@Test
	public void removeThrottleNotificationsTakesAppOffStore() throws Exception {
		throttle("com.example.a", "30", "com.example.b", "60");
		// The "done" text holds no variables; the store is read directly afterwards instead.
		run("removeThrottleNotifications(com.example.a)", "done");
		// Only b remains, so the call removed the named package and nothing else.
		assertEquals("[com.example.b]", ThrottledNotificationsKt.getThrottledNotifications(app).keySet().toString());
	}

	@Test
	public void listStorageVolumesGivesOneValuePerVolume() throws Exception {
		File sd = new File(app.getFilesDir(), "sd");
		// A real directory is created so the volume's path exists on disk.
		sd.mkdirs();
		StorageManager storage = app.getSystemService(StorageManager.class);
		// A mounted, removable volume with fsUuid 1234-ABCD and description "SD card"; each output
		// is an array, read here at index 1.
		shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("public:1", sd, "SD card", Process.myUserHandle(), "mounted")
				.setIsRemovable(true).setFsUuid("1234-ABCD").build());
		// The removable volume reports "removable" as its subsystem and true for access to its
		// path.
		assertEquals("1234-ABCD SD card removable " + sd.getAbsolutePath() + " true",
				run("listStorageVolumes()", "%uuid1 %description1 %subsystem1 %path1 %can_access1"));
	}

	@Test
	public void setNotificationPolicyAppliesPolicy() throws Exception {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// CALLS (8) | ALARMS (32) gives 40, so the call text is setNotificationPolicy(40, 2, 1,
		// 32).
		int categories = NotificationManager.Policy.PRIORITY_CATEGORY_CALLS | NotificationManager.Policy.PRIORITY_CATEGORY_ALARMS;
		// Without policy access the call gives false in %success; access is granted only
		// afterwards, so this order checks both outcomes.
		assertEquals("false", run("setNotificationPolicy(" + categories + ", 2, 1, 32)", "%success"));
		shadowOf(notifications).setNotificationPolicyAccessGranted(true);
		assertEquals("true", run("setNotificationPolicy(" + categories + ", 2, 1, 32)", "%success"));
		// The applied policy carries each of the four arguments into its matching field.
		NotificationManager.Policy policy = notifications.getNotificationPolicy();
		assertEquals(categories, policy.priorityCategories);
		assertEquals(2, policy.priorityCallSenders);
		assertEquals(1, policy.priorityMessageSenders);
		assertEquals(32, policy.suppressedVisualEffects);
	}

	@Test
	public void shortcutDialogGivesPickedShortcut() throws Exception {
		Intent shortcut = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
		// The step runs repeatedly and returns until the task has started the generic-action host;
		// getNextStartedActivity consumes each intent it checks.
		String uri = runWhile("shortcutDialog()", "%shortcut", () -> {
			Intent host = shadowOf(app).getNextStartedActivity();
			if (host == null || host.getComponent() == null || !host.getComponent().getClassName().equals(ActivityGenericAction.class.getName()))
				return;
			// The host shows the chooser of shortcut makers; the picked one answers with a shortcut.
			Activity activity = Robolectric.buildActivity(ActivityGenericAction.class, host).setup().get();
			// The host starts a chooser for result, whose EXTRA_INTENT must ask for
			// ACTION_CREATE_SHORTCUT.
			ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_CREATE_SHORTCUT, chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
			// Answering with EXTRA_SHORTCUT_INTENT plays the reply of the shortcut maker the user
			// picked.
			shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut));
		});
		// The shortcut comes back as its intent: scheme URI string.
		assertEquals(shortcut.toUri(Intent.URI_INTENT_SCHEME), uri);
	}

	@Test
	public void stopVibrateCancelsVibration() throws Exception {
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		// A 60-second vibration is already running before the call, so a cancel can be observed.
		vibrator.vibrate(60000);
		run("stopVibrate()", "done");
		assertTrue(shadowOf(vibrator).isCancelled());
	}

	@Test
	public void waitForFileEventGivesChangedFile() throws Exception {
		// A fresh temp directory is watched; the step appends a byte to log.txt inside it while
		// the task waits, and %fe_path must hold that file's absolute path.
		File dir = Files.createTempDirectory("watched").toFile();
		File changed = new File(dir, "log.txt");
		assertEquals(changed.getAbsolutePath(), runWhile("waitForFileEvent(" + dir.getAbsolutePath() + ")", "%fe_path", () -> {
			try (FileOutputStream out = new FileOutputStream(changed, true)) {
				out.write('x');
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void severalCallsSetEachOutput() throws Exception {
		shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
		// Calls are split by a newline and by ";"; the quoted "1" still counts as the number 1,
		// and the later checkRoot call leaves earlier outputs in place.
		assertEquals("true 111319.49", run("getMusicActive()\nlocationsDistance(0, 0, 0, \"1\"); checkRoot()", "%is_music_active %distance"));
	}

	@Test
	public void callErrorsGoToErrmsg() throws Exception {
		// An unknown name after a valid call still fails, with that name in %errmsg.
		assertEquals("Unknown function: nope", run("generateUUID() nope()", "%errmsg"));
		assertEquals("locationsDistance takes 4 parameters but got 2", run("locationsDistance(1, 2)", "%errmsg"));
		assertEquals("locationsDistance: 'north' is not a valid double", run("locationsDistance(north, 0, 0, 1)", "%errmsg"));
		// An unclosed parenthesis parses to no calls at all, so the whole text is quoted back.
		assertEquals("No function calls in: generateUUID(", run("generateUUID(", "%errmsg"));
		// No permission is granted in this test, so getSims fails with the missing permission
		// named.
		assertEquals("Missing permissions: android.permission.READ_PHONE_STATE. Check notifications.", run("getSims()", "%errmsg"));
	}

	@Test
	public void parsingSplitsCallsAndParameters() {
		// Commas and parentheses inside quotes, and commas inside a nested pair of parentheses, do
		// not split parameters; calls may be separated by ";" or a newline.
		List<FunctionArgs> calls = FunctionArgsKt.getFunctionArgs(" a( 1, \"x, (y)\" , (2, 3), 'z)' ) ;b()\nc(it's, )");
		assertEquals(3, calls.size());
		assertEquals("a", calls.get(0).getName());
		// Raw parameters keep their surrounding spaces and quotes.
		assertEquals(Arrays.asList(" 1", " \"x, (y)\" ", " (2, 3)", " 'z)' "), calls.get(0).getParameters());
		// Trimmed ones drop the spaces and the enclosing quotes, e.g. " 'z)' " becomes "z)".
		assertEquals(Arrays.asList("1", "x, (y)", "(2, 3)", "z)"), calls.get(0).getTrimmedParameters());
		// Empty parentheses give no parameters, not one empty one.
		assertEquals(Arrays.asList(), calls.get(1).getParameters());
		// A lone apostrophe opens no quote, and a trailing comma yields a final empty parameter.
		assertEquals(Arrays.asList("it's", ""), calls.get(2).getTrimmedParameters());
		// An unclosed call, and a word that is not a call before a valid one, both make the whole
		// parse null, while an empty string gives an empty list.
		assertNull(FunctionArgsKt.getFunctionArgs("a(b"));
		assertNull(FunctionArgsKt.getFunctionArgs("a b()"));
		assertFalse(FunctionArgsKt.getFunctionArgs("").iterator().hasNext());
	}
}
