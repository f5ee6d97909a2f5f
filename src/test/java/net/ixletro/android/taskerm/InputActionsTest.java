/*
 * Runs the input and dialog actions in tasks and answers their dialogs as a user would. run
 * appends a setVariables that copies a text of variable references into %Out, turns off
 * stop-on-error on the given actions so a failure still reaches that copy, and returns %Out from
 * runShortcut. inHost builds the step runShortcut calls while it waits: it starts
 * ActivityGenericAction from the next started intent, keeps it in the host field, and calls the
 * answer predicate until it returns true. The host field lives across runs within a test, so tests
 * needing a new host set it to null first, while the progress dialog test relies on keeping it.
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
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvolia.taskerm.action.input.PowerMenuActionType;
import com.fenvolia.taskerm.action.input.PowerMenuActionsStore;
import com.fenvolia.taskerm.action.input.StoredPowerMenuAction;
import com.fenvolia.taskerm.action.input.StoredPowerMenuActions;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

/**
 * The input and dialog actions run in a task from a launcher shortcut: each shows its dialog in the
 * generic-action host, the test answers it as the user would, and the outputs end up in variables.
 */
@RunWith(RobolectricTestRunner.class)
public class InputActionsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The generic-action host built by inHost; it stays set for the rest of the test unless reset
	 * to null.
	 */
	private Activity host;

	/**
	 * A step for runShortcut: starts the generic-action host once the task asks for it, then runs
	 * answer on it until answer says it has acted.
	 */
	private Runnable inHost(Predicate<Activity> answer) {
		// A one-element array so the lambda can set the flag; each inHost call gets its own, so
		// every new step starts not done.
		boolean[] done = new boolean[1];
		return () -> {
			// Until the task starts the host, each call only checks the next started intent and
			// returns; getNextStartedActivity consumes it, so an unrelated intent is dropped.
			if (host == null) {
				Intent intent = shadowOf(app).getNextStartedActivity();
				if (intent == null || !ActivityGenericAction.class.getName().equals(intent.getComponent().getClassName()))
					return;
				host = Robolectric.buildActivity(ActivityGenericAction.class, intent).setup().get();
				// Idled so dialogs posted while the host starts are showing before answer looks
				// for them.
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Once answer returns true it is not called again, so a dialog is answered once even
			// though the step keeps running.
			if (!done[0])
				done[0] = answer.test(host);
		};
	}

	/** Runs the actions, then copies values (with the task's variables in it) into %Out. */
	private String run(String values, Runnable whileWaiting, Configurable... actions) throws InterruptedException {
		// The copy has one extra slot at the end for the final setVariables.
		Configurable[] all = Arrays.copyOf(actions, actions.length + 1);
		all[actions.length] = setVariables("%Out", values);
		// Only the caller's actions have stop-on-error off, so a failing one leaves %errmsg set
		// and the task still reaches the copy.
		for (Configurable action : actions)
			action.setStopOnError(false);
		// Cleared so a value from an earlier run in the same test cannot pass for this run's
		// result.
		VariableNameUtils.clearVariable(app, "%Out", false, false, null);
		return runShortcut(app, task("Input", all), "%Out", whileWaiting);
	}

	/**
	 * Null unless the latest dialog is an AlertDialog that is showing, so answers retry while
	 * their dialog is not up yet.
	 */
	private static AlertDialog alert() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	/**
	 * False when no dialog is showing, which inHost takes as not yet acted.
	 */
	private static boolean press(int button) {
		AlertDialog dialog = alert();
		if (dialog == null)
			return false;
		dialog.getButton(button).performClick();
		return true;
	}

	/**
	 * Depth-first search for the first ListView under view, giving null when there is none.
	 */
	private static ListView list(View view) {
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = list(((ViewGroup) view).getChildAt(i));
				if (list != null)
					return list;
			}
		return null;
	}

	private static Configurable authentication(String type, String attempts, String resultVariable) {
		// The other args are null except the last, "30".
		return action(314, type, "Unlock", null, null, null, attempts, resultVariable, "30");
	}

	@Test
	public void authenticationDialogPutsBiometricResult() throws Exception {
		assertEquals("true", run("%ok", inHost(activity -> {
			// Waits until a prompt is showing before authenticating it.
			if (ShadowBiometricPrompt.getCurrentPrompt() == null)
				return false;
			ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
			return true;
		}), authentication("1", null, "%ok")));
	}

	@Test
	public void authenticationFailuresAndCredentials() throws Exception {
		// Two failed tries of two: false in the result variable, and the task goes on.
		assertEquals("false", run("%ok", inHost(activity -> {
			if (ShadowBiometricPrompt.getCurrentPrompt() == null)
				return false;
			// Two failures use up both of the two attempts given.
			ShadowBiometricPrompt.failCurrentSessionOnce();
			ShadowBiometricPrompt.failCurrentSessionOnce();
			return true;
		}), authentication("1", "2", "%ok")));

		// The device credential screen, refused: without a result variable, the action fails.
		host = null;
		// Marked secure before the run; the answer then expects the confirm-credential screen.
		shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
		assertEquals("Cancelled", run("%errmsg", inHost(activity -> {
			ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, screen.intent.getAction());
			// RESULT_CANCELED with no data ends the action with "Cancelled" in %errmsg.
			shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
			return true;
		}), authentication("0", null, null)));
	}

	@Test
	public void textDialogGivesPressedButton() throws Exception {
		// The label of the pressed negative button, "No", comes back in %td_button.
		assertEquals("No", run("%td_button", inHost(activity -> press(DialogInterface.BUTTON_NEGATIVE)),
				action(941, "Delete?", "All files go", "Yes", "No")));
	}

	@Test
	public void textDialogClosesAfterTimeAndCancelFails() throws Exception {
		// Closed after a second: no button, and the task goes on.
		assertEquals("%td_button", run("%td_button", inHost(activity -> {
			// Advancing the main looper by one second lets the dialog's timeout arg "1" close it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return true;
		}), action(941, "Note", "Gone soon", null, null, null, "1")));
		// Reset for the second task's host.
		host = null;
		assertEquals("Cancelled", run("%errmsg", inHost(activity -> {
			AlertDialog dialog = alert();
			if (dialog == null)
				return false;
			// Cancelling the dialog, rather than pressing a button, makes this action fail with
			// "Cancelled".
			dialog.cancel();
			return true;
		}), action(941, "Note", "Cancel me", null, null, null, "0", false, true)));
	}

	@Test
	public void textDialogScalesImageToItsWidth() throws Exception {
		// A 200×100 PNG shown with a width arg of "80"; the bitmap in the dialog must be 80 pixels
		// wide.
		File file = new File(app.getFilesDir(), "wide.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An array so the lambda can hand the width out.
		int[] width = new int[1];
		run("%td_button", inHost(activity -> {
			// Waits until the dialog's view is an image with a drawable, then presses the positive
			// button so the task can end.
			ImageView image = alert() == null ? null : (ImageView) shadowOf(alert()).getView();
			if (image == null || image.getDrawable() == null)
				return false;
			width[0] = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
			return press(DialogInterface.BUTTON_POSITIVE);
		}), action(941, "Pic", null, null, null, null, null, null, null, file.getPath(), "80"));
		assertEquals(80, width[0]);
	}

	@Test
	public void listDialogGivesPickedItem() throws Exception {
		// Items are given as one comma-separated text.
		Configurable list = action(942, null, "0", "Fruit", "apple,banana,cherry");
		assertEquals("banana 2 false", run("%ld_selected %ld_selected_index %ld_long", inHost(activity -> {
			AlertDialog dialog = alert();
			if (dialog == null)
				return false;
			// Clicking list position 1 picks banana; indices count from 1, so %ld_selected_index
			// is 2, and a plain click leaves %ld_long false.
			shadowOf(list(dialog.getWindow().getDecorView())).performItemClick(1);
			return true;
		}), list));
	}

	@Test
	public void listDialogMultipleLongClickAndNoItems() throws Exception {
		// Multiple: preselected items stay checked; the button's label comes back too.
		Configurable multiple = action(942, null, "1", "Fruit", "apple,banana,cherry", "apple,cherry", null, "Take");
		// Preselected apple and cherry sit at positions 0 and 2, reported as indices 1 and 3;
		// pressing the positive button returns them along with its label "Take".
		assertEquals("apple cherry 1 3 Take", run("%ld_selected1 %ld_selected2 %ld_selected_index1 %ld_selected_index2 %ld_button",
				inHost(activity -> press(DialogInterface.BUTTON_POSITIVE)), multiple));

		// Reset for the next task's host.
		host = null;
		Configurable single = action(942, null, "0", "Fruit", "apple,banana", null, null, null, null, null, null, false, true);
		assertEquals("apple true", run("%ld_selected %ld_long", inHost(activity -> {
			AlertDialog dialog = alert();
			if (dialog == null)
				return false;
			ListView view = list(dialog.getWindow().getDecorView());
			// The long click goes through the list's listener on its first child, giving apple
			// with %ld_long true.
			view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
			return true;
		}), single));

		// An empty item list fails before any dialog, so the step does nothing.
		assertEquals("No items to list", run("%errmsg", () -> { }, action(942, null, "0", "Fruit", "")));
	}

	@Test
	public void progressDialogShowsUpdatesAndCloses() throws Exception {
		// The answer returns true at once since the dialog only has to be up; the last two args
		// give max 4 and progress 1.
		assertEquals("shown", run("shown", inHost(activity -> true), action(943, "0", "Copying", "file 1", false, "4", "1")));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(1, dialog.getProgress());
		// A second run with no host step updates the same dialog to 6 of 10.
		assertEquals("shown", run("shown", () -> { }, action(943, "0", "Copying", "file 2", false, "10", "6")));
		assertEquals(6, dialog.getProgress());
		assertEquals(10, dialog.getMax());
		// No new activity was started, so the update reached the host already running.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Mode "1" closes the dialog; once idled it is dismissed and the host is finishing.
		assertEquals("closed", run("closed", () -> { }, action(943, "1")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(host.isFinishing());
	}

	@Test
	public void pixelColorsOfImage() throws Exception {
		// A 4×2 blue image with a single red pixel at (3, 1).
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.setPixel(3, 1, Color.RED);
		File file = new File(app.getFilesDir(), "pixels.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The x list "3,0" and y list "1,0" pair up as (3,1), red, and (0,0), blue, written as
		// #AARRGGBB; %pc_color holds the first point.
		assertEquals("#FFFF0000 #FFFF0000 #FF0000FF", run("%pc_color %pc_colors1 %pc_colors2", () -> { },
				action(944, file.getAbsolutePath(), "3,0", "1,0")));
		// x 4 lies past the last column, 3, of the 4-pixel-wide image.
		assertEquals("No pixel at x 4 y 0 in the 4x2 image", run("%errmsg", () -> { }, action(944, file.getAbsolutePath(), "4", "0")));
		// Two x values against one y value.
		assertEquals("Give as many x values as y values", run("%errmsg", () -> { }, action(944, file.getAbsolutePath(), "1,2", "0")));
	}

	@Test
	public void getVoiceGivesHeardText() throws Exception {
		assertEquals("hello there 90", run("%gv_heard %gv_confidence", inHost(activity -> {
			ShadowActivity.IntentForResult recognizer = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
			// Two hypotheses with scores 0.9 and 0.4; the first text comes back, with its score as
			// 90.
			Intent answer = new Intent()
					.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("hello there", "hello their")))
					.putExtra(RecognizerIntent.EXTRA_CONFIDENCE_SCORES, new float[]{0.9f, 0.4f});
			shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, answer);
			return true;
		}), action(945, "Say it")));
	}

	@Test
	public void getVoiceInBackgroundNeedsMicrophone() throws Exception {
		Configurable hidden = action(945, null, null, false, "2", "20", true);
		// Without RECORD_AUDIO granted, this action fails with a missing-permission message in
		// %errmsg.
		assertEquals("Missing permissions: android.permission.RECORD_AUDIO. Check notifications.", run("%errmsg", () -> { }, hidden));

		// Once granted, the same action listens through a SpeechRecognizer and shows no host, so
		// the step drives the recognizer directly.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		assertEquals("one two -1", run("%gv_heard1 %gv_heard2 %gv_confidence2", () -> {
			SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
			// Waits until a recognizer exists and has been started with an intent.
			if (recognizer == null || shadowOf(recognizer).getLastRecognizerIntent() == null)
				return;
			Bundle results = new Bundle();
			// The results carry no confidence scores, and %gv_confidence2 is expected as -1.
			results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("one", "two")));
			shadowOf(recognizer).triggerOnResults(results);
		}, hidden));
	}

	@Test
	public void powerMenuActionsStoreEditsById() {
		// The store starts empty in the fresh application.
		assertTrue(PowerMenuActionsStore.loadPowerMenuActionsFrom(app).isEmpty());
		StoredPowerMenuActions actions = new StoredPowerMenuActions();
		actions.add(new StoredPowerMenuAction("lamp", PowerMenuActionType.Toggle, "lamp", false, null));
		actions.add(new StoredPowerMenuAction("fan", PowerMenuActionType.Range, "fan", null, 1f));
		// An edit takes the new state and moves the entry last.
		actions.edit(new StoredPowerMenuAction("lamp", PowerMenuActionType.Toggle, "other", true, null));
		// Saved and loaded back, so the assertions check what survives storage.
		PowerMenuActionsStore.savePowerMenuActions(app, actions);

		StoredPowerMenuActions loaded = PowerMenuActionsStore.loadPowerMenuActions(app);
		assertEquals(2, loaded.size());
		// The edited lamp moved last, leaving fan first.
		assertEquals("fan", loaded.get(0).getId());
		StoredPowerMenuAction lamp = loaded.byId("lamp");
		// The edit's active state, true, is kept, while the command prefix reads "lamp".
		assertTrue(lamp.getActive());
		assertEquals("lamp", lamp.getCommandPrefix());
		assertEquals(PowerMenuActionType.Range, loaded.byId("fan").getType());
		// An unknown id gives null, and byIds skips it, so two ids yield one entry.
		assertNull(loaded.byId("tv"));
		assertEquals(1, loaded.byIds(Arrays.asList("fan", "tv")).size());
	}
}
