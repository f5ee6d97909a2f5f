/*
 * Exercises the Pick Input action (946) in ActionEdit and in a task run from a shortcut. open
 * builds ActionEdit for a new action, line reaches an argument's field group, listed reads the
 * items of the shown dialog's list, and nextStarted waits for an activity started off the main
 * thread. Pickers are answered by building ActivityGenericAction from the started intent and then
 * driving its dialog. The waiting and picking helpers come from MainEditorTest.
 */
package net.ixletro.android.taskerm;

import static net.ixletro.android.taskerm.MainEditorTest.findList;
import static net.ixletro.android.taskerm.MainEditorTest.idleUntil;
import static net.ixletro.android.taskerm.MainEditorTest.latestDialog;
import static net.ixletro.android.taskerm.MainEditorTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The Pick Input action (946): its editor's type and default-value buttons, and the action run in
 * a task from a launcher shortcut, its picker answered in the generic-action host.
 */
@RunWith(RobolectricTestRunner.class)
public class PickInputTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ActionEdit open(String search) {
		// The optional "actionsearch" extra passes text to the new action's editor; with null it
		// is left out.
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", -9999).putExtra("actionindex", 946);
		if (search != null)
			intent.putExtra("actionsearch", search);
		return Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
	}

	private static ViewGroup line(Activity edit, int arg) {
		// Takes the argument row at arg and then its second child, the group holding the field
		// (child 0) and its button (child 1); that group's parent is the row whose visibility is
		// checked.
		return (ViewGroup) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(arg)).getChildAt(1);
	}

	private static List<String> listed() throws InterruptedException {
		// Waits for a showing dialog, then returns the string form of each adapter item, in order.
		idleUntil(() -> latestDialog() != null && latestDialog().isShowing());
		ListAdapter adapter = findList(latestDialog().getWindow().getDecorView()).getAdapter();
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			items.add(String.valueOf(adapter.getItem(i)));
		return items;
	}

	/** The next activity started, waited for: one started from a background thread may take a while. */
	static Intent nextStarted(Application app) throws InterruptedException {
		Intent started = null;
		// Polls up to 500 times at 20 ms, about ten seconds, idling the looper each round; the
		// result is null on timeout rather than a failure.
		for (int i = 0; i < 500 && (started = shadowOf(app).getNextStartedActivity()) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return started;
	}

	@Test
	public void typeButtonPicksTypeByLabelAndDefaultButtonPicksItsValue() throws InterruptedException {
		ActionEdit edit = open(null);
		// The arg 4 row starts hidden and shows once Date is chosen as the type; the type list
		// offers Yes Or No and Date but not Text or Number.
		assertEquals(View.GONE, ((View) line(edit, 4).getParent()).getVisibility());
		line(edit, 1).getChildAt(1).performClick();
		List<String> items = listed();
		assertTrue(items.contains("Yes Or No") && items.contains("Date"));
		assertFalse(items.contains("Text") || items.contains("Number"));
		pick("Date");
		assertEquals("Date", edit.getAction().getArg(1).getStringValue());
		assertEquals(View.VISIBLE, ((View) line(edit, 4).getParent()).getVisibility());

		// The default value is picked with the type's picker, off the main thread, into arg 4.
		line(edit, 4).getChildAt(1).performClick();
		Robolectric.buildActivity(ActivityGenericAction.class, nextStarted(app)).setup();
		idleUntil(() -> latestDialog() instanceof DatePickerDialog && latestDialog().isShowing());
		DatePickerDialog date = (DatePickerDialog) latestDialog();
		// The month passed to updateDate is zero-based, so 1 is February; the stored value only
		// has to contain the year and match the field.
		date.updateDate(2024, 1, 29);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> !edit.getAction().getArg(4).getStringValue().isEmpty());
		assertTrue(edit.getAction().getArg(4).getStringValue().contains("2024"));
		assertEquals(edit.getAction().getArg(4).getStringValue(), ((EditText) line(edit, 4).getChildAt(0)).getText().toString());
	}

	@Test
	public void textGivenWithNewActionSetsTypeByLabelOrFiltersPicker() throws InterruptedException {
		// "yes or no" matches a label, so the type is set directly and stored as "YesOrNo"; "dat"
		// matches only Date, so the picker opens filtered down to it.
		assertEquals("YesOrNo", open("yes or no").getAction().getArg(1).getStringValue());
		open("dat");
		assertEquals(List.of("Date"), listed());
	}

	@Test
	public void yesOrNoInTaskPutsAnswerInVariable() throws InterruptedException {
		assertEquals("yes", run(DialogInterface.BUTTON_POSITIVE));
		// Set now, %Answer still names the variable: the arg is not read for variables
		assertEquals("no", run(0));
	}

	/** Runs a yes-or-no Pick Input into %answer and answers with button, or cancels with 0. */
	private String run(int button) throws InterruptedException {
		// The second action copies %Answer into the global %Out, which runShortcut waits for.
		Configurable pickInput = RunTaskTest.action(946, "%Answer", "YesOrNo", "Sure?", "", "");
		TaskEditor task = RunTaskTest.task("Pick", pickInput, RunTaskTest.setVariables("%Out", "%Answer"));
		// %Out is cleared so that the wait sees this run's value and not the one left by the
		// previous run.
		VariableNameUtils.clearVariable(app, "%Out", false, false, null);
		// The dialog shown before is remembered, so the callback acts only on a new, showing
		// AlertDialog.
		Dialog before = latestDialog();
		return RunTaskTest.runShortcut(app, task, "%Out", () -> {
			Intent started = shadowOf(app).getNextStartedActivity();
			if (started != null)
				Robolectric.buildActivity(ActivityGenericAction.class, started).setup();
			Dialog dialog = latestDialog();
			if (dialog == before || !(dialog instanceof AlertDialog) || !dialog.isShowing())
				return;
			// 0 cancels the dialog, and the test expects "no" for that.
			if (button == 0)
				dialog.cancel();
			else
				((AlertDialog) dialog).getButton(button).performClick();
		});
	}
}
