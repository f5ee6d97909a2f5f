/*
 * Drives the main window's task editor under Robolectric by building Main, answering its dialogs
 * through their lists and buttons, and then checking the selected task, the action list's adapter
 * and the saved data. The static helpers idleUntil, pick, latestDialog and findList are
 * package-visible so other tests here reuse them. They keep idling the main looper because the
 * editor does part of its work off the main thread. Stored tasks are built with RunTaskTest's
 * builders and added to TaskerData.getActive before Main starts, so the editor can open on them.
 * press takes the previously handled dialog, so that a new dialog is told apart from one already
 * answered.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.settings.FavoriteAction;
import com.fenvolia.taskerm.settings.FavoriteActionList;
import com.fenvolia.taskerm.util.PreferenceUtil;

import java.util.function.BooleanSupplier;

/**
 * The task editor in the main window: a task made there, an action added through the action
 * editor and saved into the app's data; copy and paste; drop on the bin.
 */
@RunWith(RobolectricTestRunner.class)
public class MainEditorTest {
	/**
	 * Application context from Robolectric, used for strings, intents, preferences and TaskerData.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Runs the main looper until done holds (the editor loads its task list on a worker thread). */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times with a 10 ms sleep, about two seconds in all, and idles the main
		// looper each round so results posted from a worker get delivered.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The last idle runs callbacks queued when done turned true, so callers see a settled UI;
		// on timeout the assertion fails the test instead of returning quietly.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a shown dialog whose list has an item text, and clicks that item. */
	static void pick(String text) throws InterruptedException {
		// Waits first because the dialog may not be shown yet; the list is looked up again because
		// the supplier's result is not kept.
		idleUntil(() -> listWith(text) != null);
		ListView list = listWith(text);
		// The shadow's performItemClick fires the list's item click listener at the found
		// position, as a tap would.
		shadowOf(list).performItemClick(position(list, text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list of a showing dialog that has an item text. */
	private static ListView listWith(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only dialogs still showing are searched, and the first one whose list holds text
			// wins.
			ListView list = dialog.isShowing() ? findList(dialog.getWindow().getDecorView()) : null;
			if (list != null && position(list, text) >= 0)
				return list;
		}
		return null;
	}

	/**
	 * An item matches by its adapter item's string form or by the text1 view of its row, which
	 * covers both plain string adapters and custom rows; the result is -1 when nothing matches.
	 */
	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(String.valueOf(list.getAdapter().getItem(i))) || text.equals(itemText(list, i)))
				return i;
		return -1;
	}

	private static String itemText(ListView list, int i) {
		// A fresh row is built with getView(i, null, list) instead of reading a visible child, so
		// items scrolled out of view are checked too; the result is null if the row has no text1
		// view.
		View row = list.getAdapter().getView(i, null, list);
		TextView title = row.findViewById(android.R.id.text1);
		return title == null ? null : title.getText().toString();
	}

	/**
	 * Depth-first search of the view tree, so the first ListView in child order wins; the result
	 * is null if there is none.
	 */
	static ListView findList(View view) {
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

	/** Types a name into the new-task dialog and confirms it. */
	static void nameNewTask(String name) throws InterruptedException {
		// Waiting for the name field, not just any showing dialog, tells the naming dialog apart
		// from the chooser that was shown before it.
		idleUntil(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.dialog_name) != null);
		AlertDialog dialog = (AlertDialog) latestDialog();
		((EditText) dialog.findViewById(R.id.dialog_name)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static EditText argField(Activity edit, int arg) {
		// Each child of the args container is one argument row, and its child at index 1 is that
		// argument's field; arg is the argument index, such as 1 and 9 below.
		ViewGroup row = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(arg);
		return (EditText) row.getChildAt(1);
	}

	@Test
	public void newTaskGetsVariableMapThroughActionEditAndIsSaved() throws Exception {
		// No task id is given, so Main opens its chooser, and its new-task entry is picked.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup();
		Main main = controller.get();
		pick(app.getString(R.string.dialog_entry_new_task));
		nameNewTask("Levels");
		assertEquals("Levels", main.getEditor().getSelected().getName());

		// the add button opens the action editor as the editor asks for it
		main.findViewById(R.id.button_add_action).performClick();
		// Robolectric records a start for result without launching anything, so ActionEdit is
		// built by hand from the captured intent.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ActionEdit.class.getName(), request.intent.getComponent().getClassName());
		ActionEdit edit = Robolectric.buildActivity(ActionEdit.class, request.intent).setup().get();
		pick(app.getString(R.string.an_variable_map));
		// Args 1 and 9 are the input and output variable, the same layout RunTaskTest.variableMap
		// fills.
		argField(edit, 1).setText("%level");
		argField(edit, 9).setText("%percent");
		edit.onBackPressed();
		// Back closes ActionEdit with its result, and receiveResult passes that result to Main as
		// onActivityResult would.
		shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		idleUntil(() -> main.getEditor().getSelected().getActionCount() == 1);
		assertEquals(1, ((ListView) main.findViewById(R.id.action_list)).getAdapter().getCount());

		// Pausing Main stores the task, so the lookup by name finds it with the new code 399
		// action and its two arguments.
		controller.pause();
		TaskEditor saved = TaskerData.getActive(app).getTaskByName("Levels");
		assertNotNull(saved);
		assertEquals(399, saved.getAction(0).getCode());
		assertEquals("%level", saved.getAction(0).getArg(1).getStringValue());
		assertEquals("%percent", saved.getAction(0).getArg(9).getStringValue());
	}

	/** Main showing a stored task of two actions. */
	private Main openStored() throws InterruptedException {
		// Row 0 is a set-variables action (389) and row 1 is a variable map (399).
		TaskEditor task = RunTaskTest.task("Two", RunTaskTest.setVariables("%a", "1"), RunTaskTest.variableMap("%a", "%b"));
		TaskerData.getActive(app).addTask(task);
		return openAccepted(app, task);
	}

	/** Opens the app on task, as a user does the first time: Accept in its disclaimer. */
	static Main openAccepted(Application app, TaskEditor task) throws InterruptedException {
		// EXTRA_TASK_ID opens Main on that task; the first dialog, the disclaimer, is accepted
		// with its positive button.
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra(Main.EXTRA_TASK_ID, task.getId())).setup().get();
		press(null, DialogInterface.BUTTON_POSITIVE);
		return main;
	}

	/** A tap on an item of the open action mode's menu (on the bar or in its overflow). */
	private static void clickActionModeItem(Main main, int id) {
		// actionMode is a private field of the editor, read by reflection; performIdentifierAction
		// returns false for an unknown id, which the assertion reports with that id.
		ActionMode mode = ReflectionHelpers.getField(main.getEditor(), "actionMode");
		assertNotNull("action mode", mode);
		assertTrue("menu item " + id, mode.getMenu().performIdentifierAction(id, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void copiedActionIsPastedBeforeTheSelectedOne() throws Exception {
		Main main = openStored();
		ListView list = main.findViewById(R.id.action_list);
		// Checking a row starts the editor's action mode; after copy the mode ends, as the next
		// assertion checks.
		list.setItemChecked(1, true);
		shadowOf(Looper.getMainLooper()).idle();
		clickActionModeItem(main, 59); // copy
		assertFalse(main.getEditor().isInActionMode());

		list.setItemChecked(0, true);
		shadowOf(Looper.getMainLooper()).idle();
		// With row 0 checked, paste inserts the copied 399 action before it, giving the order 399,
		// 389, 399.
		clickActionModeItem(main, 61); // paste
		TaskEditor task = main.getEditor().getSelected();
		idleUntil(() -> task.getActionCount() == 3);
		assertEquals(399, task.getAction(0).getCode());
		assertEquals(389, task.getAction(1).getCode());
		assertEquals(399, task.getAction(2).getCode());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void actionDraggedByItsIconOntoTheBinIsDeleted() throws Exception {
		Main main = openStored();
		ListView list = main.findViewById(R.id.action_list);
		View row = list.getChildAt(0);
		View icon = row.findViewById(R.id.action_type_icon);
		// x is the centre of the type icon in row 0 and y the centre of the row, both in list
		// coordinates.
		float x = row.getLeft() + icon.getLeft() + icon.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		View bin = main.findViewById(R.id.button_add_action);
		int[] listAt = new int[2], binAt = new int[2];
		list.getLocationOnScreen(listAt);
		bin.getLocationOnScreen(binAt);
		// The bin is the add button, and its centre is moved into list coordinates by subtracting
		// the two screen positions: for a list at screen y 100 and a button at 900, binY is 800
		// plus half the button's height.
		float binX = binAt[0] - listAt[0] + bin.getWidth() / 2f, binY = binAt[1] - listAt[1] + bin.getHeight() / 2f;

		long t = SystemClock.uptimeMillis();
		// Down on the icon, a move onto the bin 50 ms later and up there at 100 ms are all sent to
		// the list, whose touch handling tracks the drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, binX, binY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, binX, binY, 0));
		shadowOf(Looper.getMainLooper()).idle();

		TaskEditor task = main.getEditor().getSelected();
		// Row 0, the 389 action, is gone, which leaves the variable map.
		assertEquals(1, task.getActionCount());
		assertEquals(399, task.getAction(0).getCode());
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Presses a button of the latest dialog once it is a new one that shows. */
	private static Dialog press(Dialog previous, int button) throws InterruptedException {
		// The previous dialog is compared by identity so a dialog already handled is not pressed
		// again; with null, any showing latest dialog qualifies, and the pressed one is returned
		// for the next wait.
		idleUntil(() -> latestDialog() != previous && latestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) latestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Picks the locked task "Secret" in the task chooser and gives a wrong lock code. */
	private static void pickSecretWithWrongCode() throws InterruptedException {
		pick("Secret");
		((EditText) latestDialog().findViewById(R.id.lock_code)).setText("0000");
		press(null, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void refusedLockCodeShowsWhatTheEditorHolds() throws Exception {
		WidgetHelper.setLockCode(app, "1234");
		TaskEditor locked = RunTaskTest.task("Secret", RunTaskTest.setVariables("%a", "1"));
		locked.setLocked(true);
		TaskerData.getActive(app).addTask(locked);
		TaskerData.getActive(app).addTask(RunTaskTest.task("Two", RunTaskTest.setVariables("%a", "1"), RunTaskTest.variableMap("%a", "%b")));
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class)).setup().get();
		pickSecretWithWrongCode();
		// With nothing shown before, the refusal leaves no selection and the chooser comes back,
		// so "Two" can be picked from it next.
		assertNull(main.getEditor().getSelected());
		// With no task shown before, the chooser comes back; with one, it stays shown.
		pick("Two");
		// Menu item 1 reopens the chooser, where "Secret" is picked again with the wrong code.
		main.onOptionsItemSelected(new RoboMenuItem(1));
		pickSecretWithWrongCode();
		assertEquals("Two", main.getEditor().getSelected().getName());
		assertEquals(2, ((ListView) main.findViewById(R.id.action_list)).getAdapter().getCount());
		assertTrue(String.valueOf(main.getActionBar().getSubtitle()).contains("Two"));
	}

	@Test
	public void cloneToastNamesTheAction() throws Exception {
		Main main = openStored();
		((ListView) main.findViewById(R.id.action_list)).setItemChecked(1, true);
		shadowOf(Looper.getMainLooper()).idle();
		clickActionModeItem(main, 73);
		assertEquals(app.getString(R.string.an_variable_map) + " cloned", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void taskPropertiesShowTheFlagAndEditTheVariables() throws Exception {
		Main main = openStored();
		TaskEditor task = main.getEditor().getSelected();
		// The flag and one profile variable are set on the task before menu item 68 opens the
		// properties dialog, whose checkbox must reflect the flag.
		task.setFlagValue(true);
		task.setVariables(new ProfileVariableList());
		task.getProfileVariables().add(new com.fenvolia.taskerm.profile.ProfileVariable("t", 1, "%colour", "Colour", "red", null, "t", true, false, null, true, false));
		main.onOptionsItemSelected(new RoboMenuItem(68));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) latestDialog().findViewById(R.id.property_flag)).isChecked());
		((EditText) latestDialog().findViewById(R.id.profile_variable_value)).setText("blue");
		// The positive button writes the edited value back into the task's variable.
		press(null, DialogInterface.BUTTON_POSITIVE);
		assertTrue(task.getFlagValue());
		assertEquals("blue", task.getProfileVariables().get(0).getValue());
	}

	@Test
	public void favouriteLongPressRemovesItAndSwitchFlipsTheClick() throws Exception {
		FavoriteActionList favourites = new FavoriteActionList();
		// One favourite of code 399 is stored before Main starts, so the picker has an item 0 to
		// long-press.
		favourites.add(new FavoriteAction(399, "Map"));
		PreferenceUtil.setFavoriteActions(app, favourites);
		Main main = openStored();
		main.findViewById(R.id.button_add_action).performLongClick();
		// The long click shows a message first; once it is accepted, the favourites picker is told
		// apart from it by having a list.
		Dialog message = press(null, DialogInterface.BUTTON_POSITIVE);
		idleUntil(() -> latestDialog() != message && findList(latestDialog().getWindow().getDecorView()) != null);
		Dialog picker = latestDialog();
		ListView list = findList(picker.getWindow().getDecorView());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Long-pressing item 0 removes the favourite, and the neutral button switches favourites
		// to short click, a preference change that is waited for and then reported by the toast.
		press(picker, DialogInterface.BUTTON_NEUTRAL);
		idleUntil(() -> PreferenceUtil.isFavoritesOnShortClick(app));
		assertTrue(PreferenceUtil.getFavoriteActions(app).isEmpty());
		assertEquals(app.getString(R.string.showing_favorite_actions_short_click), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void runningTaskMarksItsActionInTheEditor() throws Exception {
		// The first action, code 941, starts an activity and waits; the second sets %Marked, which
		// ends the wait in runShortcut.
		TaskEditor task = RunTaskTest.task("Marked", RunTaskTest.action(941, "Wait", "Press", "OK"), RunTaskTest.setVariables("%Marked", "done"));
		TaskerData.getActive(app).addTask(task);
		Main main = Robolectric.buildActivity(Main.class, new Intent(app, Main.class).putExtra(Main.EXTRA_TASK_ID, task.getId())).setup().get();
		ListView list = main.findViewById(R.id.action_list);
		int[] seen = new int[2];
		// While the task waits, each poll looks for a started activity; once the host appears,
		// rows 0 and 1 are sampled, then the host is built and its dialog confirmed so the task
		// can go on.
		RunTaskTest.runShortcut(app, task, "%Marked", () -> {
			Intent host = shadowOf(app).getNextStartedActivity();
			if (host == null)
				return;
			seen[0] = ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor();
			seen[1] = ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor();
			Robolectric.buildActivity(ActivityGenericAction.class, host).setup();
			shadowOf(Looper.getMainLooper()).idle();
			((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		assertEquals(app.getColor(R.color.current_action), seen[0]);
		assertEquals(app.getColor(R.color.next_action), seen[1]);
		// After the run, row 0 has no marking background.
		assertNull(list.getAdapter().getView(0, null, list).getBackground());
	}
}
