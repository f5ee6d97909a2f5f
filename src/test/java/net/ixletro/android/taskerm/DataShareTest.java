/*
 * Runs ImportDataActivity and Main's share and export menu items end to end against
 * TaskerData.getActive, which tests save and then reload from storage. The answer helper polls
 * shown dialogs through idleUntil and presses a button on the one whose message or title holds
 * given text, so each step waits on the import flow. An import passes through a confirmation, a
 * permission step hosted by ActivityGenericAction, any extra questions, and a run-now question. A
 * local ShareServer, whose address is stored under DataShareUrls.SETTING, receives uploads and
 * serves share links.
 */
package net.ixletro.android.taskerm;

import static java.nio.charset.StandardCharsets.UTF_8;
import static net.ixletro.android.taskerm.MainEditorTest.idleUntil;
import static net.ixletro.android.taskerm.MainEditorTest.nameNewTask;
import static net.ixletro.android.taskerm.MainEditorTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvolia.taskerm.datashare.export.ImportDataActivity;
import com.fenvolia.taskerm.datashare.export.ShareDataConfig;
import standin.datashare.ShareServer;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.retrofit.DataShareUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.Arrays;

/**
 * Data share and import (DS1-DS5): import from a shared stream, from a share link and from an
 * export URI (ImportDataActivity, as Android starts it), share and export from Main's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DataShareTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Task "Example" with two actions, stored in the app's data. */
	private TaskEditor example() {
		// One set-variables and one variable-map action, so a full import shows an action count of
		// 2.
		TaskEditor task = RunTaskTest.task("Example", RunTaskTest.setVariables("%a", "1"), RunTaskTest.variableMap("%a", "%b"));
		TaskerData.getActive(app).addTask(task);
		TaskerData.getActive(app).save();
		return task;
	}

	/** The app's data as read again from storage. */
	private TaskerData reload() {
		// Clearing the static field makes getActive read the data again, so anything not saved is
		// gone.
		ReflectionHelpers.setStaticField(TaskerData.class, "active", null);
		return TaskerData.getActive(app);
	}

	private ImportDataActivity importing(Intent intent) {
		return Robolectric.buildActivity(ImportDataActivity.class, intent).setup().get();
	}

	/** Waits for a showing dialog whose message or title has text and presses button. */
	private static void answer(String text, int button) throws InterruptedException {
		// The one-element array lets the lambda keep the match; if several showing dialogs match,
		// the last one found is pressed.
		AlertDialog[] found = new AlertDialog[1];
		idleUntil(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog.isShowing() && dialog instanceof AlertDialog
						&& (shadowOf((AlertDialog) dialog).getMessage() + " " + shadowOf((AlertDialog) dialog).getTitle()).contains(text))
					found[0] = (AlertDialog) dialog;
			return found[0] != null;
		});
		// Idling after the click lets the dialog's handler run before the next step.
		found[0].getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the generic-action host that the import's permission step asked for. */
	private void hostPermissions() throws InterruptedException {
		Intent[] host = new Intent[1];
		// Once an intent is found the || short-circuits, so later polls stop popping started
		// activities.
		idleUntil(() -> host[0] != null || (host[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Setting up the host lets the permission step complete so the import can continue.
		Robolectric.buildActivity(ActivityGenericAction.class, host[0]).setup();
	}

	/** Confirms a new task's import: sure, permissions, not run now. */
	private void confirmImport() throws InterruptedException {
		answer("Are you sure", DialogInterface.BUTTON_POSITIVE);
		hostPermissions();
		answer("right away", DialogInterface.BUTTON_NEUTRAL);
	}

	@Test
	public void sendImportsTaskFromStream() throws Exception {
		// A send intent with no stream shows the no-data dialog, whose OK finishes the activity;
		// it is the only dialog shown so far.
		ImportDataActivity empty = importing(new Intent(Intent.ACTION_SEND));
		answer("No data to import", DialogInterface.BUTTON_POSITIVE);
		idleUntil(empty::isFinishing);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		TaskerData data = TaskerData.getActive(app);
		TaskEditor example = example();
		// Without this call the import asks about the disclaimer first, as
		// importWaitsForTheDisclaimerAndGoesThroughAfterAccept shows.
		MainEditorTest.openAccepted(app, example);
		Uri uri = Uri.parse("content://files/example");
		// The export is taken before the task is deleted, and the supplier hands out a fresh
		// stream each time the URI is opened.
		byte[] export = data.getAsUrl(null, example, 2).getBytes(UTF_8);
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(export));
		data.deleteTask(example.getId());
		data.save();
		ImportDataActivity activity = importing(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri));
		confirmImport();
		idleUntil(activity::isFinishing);
		assertEquals(2, reload().getTaskByName("Example").getActionCount());
	}

	@Test
	public void shareUploadsThenLinkImports() throws Exception {
		// Port 0 lets the server pick a free port; getAddress then gives the base URL the app is
		// pointed at.
		ShareServer server = new ShareServer(0);
		try {
			TextUtil.getPrefs(app).edit().putString(DataShareUrls.SETTING, server.getAddress()).commit();
			ActivityController<Main> main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra(Main.EXTRA_TASK_ID, example().getId())).setup();
			// Opening Main on the task shows the disclaimer, which must be accepted before the
			// menu is used.
			answer(app.getString(R.string.word_disclaimer), DialogInterface.BUTTON_POSITIVE);
			// Menu item 2 starts ShareDataConfig for a result, which is polled for and built from
			// the started intent.
			shadowOf(main.get()).clickMenuItem(2);
			ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
			idleUntil(() -> started[0] != null || (started[0] = shadowOf(main.get()).getNextStartedActivityForResult()) != null);
			ShareDataConfig config = Robolectric.buildActivity(ShareDataConfig.class, started[0].intent).setup().get();
			((EditText) config.findViewById(R.id.share_description)).setText("d");
			((EditText) config.findViewById(R.id.share_tags)).setText("a,b");
			config.findViewById(R.id.share_ok).performClick();
			idleUntil(config::isFinishing);
			// Robolectric does not pass results between activities, so the config's result code
			// and intent are fed to Main by hand.
			shadowOf(main.get()).receiveResult(started[0].intent, shadowOf(config).getResultCode(), shadowOf(config).getResultIntent());
			// The negative button closes the success dialog; the link then reaches the clipboard,
			// which is polled for.
			answer("shared successfully", DialogInterface.BUTTON_NEGATIVE);
			ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
			idleUntil(clipboard::hasPrimaryClip);
			ShareServer.Share share = server.find("Example");
			// The server kept the description, split the comma-separated tags into entries, and
			// gave a user id with a local- prefix.
			assertEquals(Arrays.asList("d", "a", "b"), Arrays.asList(share.description, share.tags.get(0), share.tags.get(1)));
			assertTrue(share.userId.startsWith("local-"));
			String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
			assertEquals(server.getAddress() + "/share/" + share.id, link);

			// The link opened on data without the task.
			main.pause().stop().destroy();
			TaskerData data = TaskerData.getActive(app);
			data.deleteTask(data.getTaskByName("Example").getId());
			data.save();
			ImportDataActivity activity = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			confirmImport();
			idleUntil(activity::isFinishing);
			assertNotNull(reload().getTaskByName("Example"));
			// Opening the link counts one import on the server.
			assertEquals(1, share.imports);
		} finally {
			// Stopped in finally so a failing assertion does not leave the server running.
			server.stop();
		}
	}

	@Test
	public void unreachableServerShowsErrorAndImportsNothing() throws Exception {
		int port;
		// A free port is found and its socket closed, so connecting there should be refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		TextUtil.getPrefs(app).edit().putString(DataShareUrls.SETTING, "http://127.0.0.1:" + port).commit();
		ImportDataActivity activity = importing(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:" + port + "/share/1")));
		// The refused connection shows as an error dialog; OK finishes the activity with no dialog
		// left showing and no task stored.
		answer("refused", DialogInterface.BUTTON_POSITIVE);
		idleUntil(activity::isFinishing);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		assertTrue(reload().getSortedTasks(-2, TaskEditor.SortOrder.Id).isEmpty());
	}

	@Test
	public void exportAsUriImportsBackWithOnlyMarkedValues() throws Exception {
		TaskEditor example = example();
		// Apart from name, label and value, the two variables differ only in the eleventh
		// argument, true for %city; after the round trip only %city keeps its value.
		example.setVariables(new ProfileVariableList(Arrays.asList(new ProfileVariable("t", 0, "%token", "Token", "secret", null, "t", false, false, null, false, false),
				new ProfileVariable("t", 0, "%city", "City", "Paris", null, "t", false, false, null, true, false))));
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra(Main.EXTRA_TASK_ID, example.getId())).setup();
		answer(app.getString(R.string.word_disclaimer), DialogInterface.BUTTON_POSITIVE);
		// Menu item 3 exports as a URI; after the share question, the chooser's wrapped intent
		// carries that URI as EXTRA_TEXT.
		shadowOf(main.get()).clickMenuItem(3);
		answer("Share it now?", DialogInterface.BUTTON_POSITIVE);
		Intent[] chooser = new Intent[1];
		idleUntil(() -> chooser[0] != null || (chooser[0] = shadowOf(app).getNextStartedActivity()) != null);
		String uri = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		main.pause().stop().destroy();
		// The stored task still holds the secret; only the export leaves it out.
		assertEquals("secret", reload().getTaskByName("Example").getProfileVariables().get(0).getValue());
		// Clearing the tasks preferences removes the saved task, as the null check after reload
		// shows.
		app.getSharedPreferences("tasks", 0).edit().clear().commit();
		assertNull(reload().getTaskByName("Example"));
		ImportDataActivity activity = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		confirmImport();
		idleUntil(activity::isFinishing);
		TaskEditor imported = reload().getTaskByName("Example");
		assertEquals(2, imported.getActionCount());
		assertNull(imported.getProfileVariables().get(0).getValue());
		assertEquals("Paris", imported.getProfileVariables().get(1).getValue());
	}

	@Test
	public void importWaitsForTheDisclaimerAndGoesThroughAfterAccept() throws Exception {
		TaskerData data = TaskerData.getActive(app);
		TaskEditor example = example();
		String export = data.getAsUrl(null, example, 2);
		data.deleteTask(example.getId());
		data.save();
		ImportDataActivity refused = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(export)));
		// The disclaimer notice, the disclaimer and the didn't-accept message appear in turn, each
		// answered with the positive button, and the activity finishes without importing.
		answer(app.getString(R.string.dc_please_accept_disclaimer_first), DialogInterface.BUTTON_POSITIVE);
		answer(app.getString(R.string.word_disclaimer), DialogInterface.BUTTON_POSITIVE);
		answer("didn't accept", DialogInterface.BUTTON_POSITIVE);
		idleUntil(refused::isFinishing);
		assertNull(reload().getTaskByName("Example"));
		// A second import of the same export goes straight to the usual confirmation, with no
		// disclaimer asked.
		ImportDataActivity accepted = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(export)));
		confirmImport();
		idleUntil(accepted::isFinishing);
		assertNotNull(reload().getTaskByName("Example"));
	}

	@Test
	public void importOverwritesIntoNewProjectAndAsksVariable() throws Exception {
		TaskerData data = TaskerData.getActive(app);
		TaskEditor example = example();
		MainEditorTest.openAccepted(app, example);
		// %city gets no value and a prompt, so the import asks for it; the export is taken before
		// action 1 is removed, leaving the stored task one action short of it.
		example.setVariables(new ProfileVariableList(Arrays.asList(new ProfileVariable("t", 0, "%city", "City", null, "Where", "t", true, false, null, false, false))));
		String export = data.getAsUrl(null, example, 2);
		example.removeAction(1);
		data.addProject(new Project("P1"));
		data.save();
		ImportDataActivity activity = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(export)));
		answer("Are you sure", DialogInterface.BUTTON_POSITIVE);
		// The task already exists by name, so a second question confirms replacing it.
		answer("already exists", DialogInterface.BUTTON_POSITIVE);
		hostPermissions();
		// The project picker takes +New Project, named P2, and the variable prompt is answered
		// with Paris through the same naming helper.
		pick("+New Project");
		nameNewTask("P2");
		nameNewTask("Paris");
		answer("right away", DialogInterface.BUTTON_NEUTRAL);
		idleUntil(activity::isFinishing);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		TaskerData after = reload();
		TaskEditor imported = after.getTaskByName("Example");
		// Still one task: the existing one was replaced, its two actions restored and the task
		// moved into P2.
		assertEquals(1, after.getSortedTasks(-2, TaskEditor.SortOrder.Id).size());
		assertEquals(2, imported.getActionCount());
		assertEquals("P2", after.getProject(imported.getProjectId()).getName());
		assertEquals("Paris", imported.getProfileVariables().get(0).getValue());
	}

	@Test
	public void cancelChangesNothingAndBadDataFails() throws Exception {
		TaskerData data = TaskerData.getActive(app);
		TaskEditor example = example();
		MainEditorTest.openAccepted(app, example);
		String export = data.getAsUrl(null, example, 2);
		data.deleteTask(example.getId());
		data.save();
		ImportDataActivity cancelled = importing(new Intent(Intent.ACTION_VIEW, Uri.parse(export)));
		// Cancelling the confirmation brings a User cancelled message, and nothing is imported.
		answer("Are you sure", DialogInterface.BUTTON_NEGATIVE);
		answer("User cancelled", DialogInterface.BUTTON_POSITIVE);
		idleUntil(cancelled::isFinishing);
		assertNull(reload().getTaskByName("Example"));

		Uri bad = Uri.parse("content://files/bad");
		// Text that is not an export fails with a message about no task, profile or project,
		// followed by a second failure dialog.
		shadowOf(app.getContentResolver()).registerInputStream(bad, new ByteArrayInputStream("not an export".getBytes(UTF_8)));
		ImportDataActivity failed = importing(new Intent(Intent.ACTION_VIEW, bad));
		answer("Import failed: No task, profile or project", DialogInterface.BUTTON_POSITIVE);
		answer("Couldn't try to import", DialogInterface.BUTTON_POSITIVE);
		idleUntil(failed::isFinishing);
		assertTrue(reload().getSortedTasks(-2, TaskEditor.SortOrder.Id).isEmpty());
	}
}
