/*
 * Opens ActionEdit for one action code at a time and works its argument rows through the view
 * tree. Each child of R.id.args is one argument's row, whose second child is either the input or a
 * group holding the input and its button. Dialogs that get their answer from a worker thread are
 * reached by idling the main looper and polling in nextDialog, and field updates through waitFor.
 * Each builder step hands over the dialog it used, so the next wait ends only on a new one. The
 * checks cover row visibility, the text that builders and pickers write back, the outputs list in
 * row 0, and the name check on back.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editors of Parse/Format DateTime, Simple Match/Regex and Set Variable Structure Type in
 * ActionEdit: the args they hide, their builder and picker buttons, the variable made from
 * selected text, and validation.
 */
@RunWith(RobolectricTestRunner.class)
public class VariableActionEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The code goes in the actionindex extra, with actioncode set to -9999; setup runs the
	 * activity through create, start and resume.
	 */
	private ActionEdit open(int code) {
		Intent intent = new Intent(app, ActionEdit.class)
				.putExtra("actioncode", -9999)
				.putExtra("actionindex", code);
		return Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
	}

	private static ViewGroup row(ActionEdit edit, int arg) {
		return (ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(arg);
	}

	/** The arg's input view: alone in its row, or first in its line when it has a button. */
	private static View input(ActionEdit edit, int arg) {
		View second = row(edit, arg).getChildAt(1);
		// Spinner is itself a ViewGroup, so it is excluded before the first child of an
		// input-and-button group is taken; a bare Spinner or EditText is returned as the row's
		// second child.
		return second instanceof ViewGroup && !(second instanceof Spinner) ? ((ViewGroup) second).getChildAt(0) : second;
	}

	/**
	 * Clicks the second child of the row's input group, which is the argument's button; this only
	 * works for rows that have one.
	 */
	private static void clickArgButton(ActionEdit edit, int arg) {
		((ViewGroup) row(edit, arg).getChildAt(1)).getChildAt(1).performClick();
	}

	private static boolean shown(ActionEdit edit, int arg) {
		return row(edit, arg).getVisibility() == View.VISIBLE;
	}

	/** Runs the main looper until a dialog other than before shows (its answer comes from a worker thread). */
	private static Dialog nextDialog(Dialog before) throws InterruptedException {
		// 200 passes 20 ms apart allow about 4 s. Passing before keeps a dialog still showing from
		// the last step from being taken as the new one.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest != before && latest.isShowing())
				return latest;
			Thread.sleep(20);
		}
		throw new AssertionError("no dialog");
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls like nextDialog, then asserts the condition, so a timeout fails with the final
		// state.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static Dialog pick(Dialog dialog, int item) throws InterruptedException {
		// Clicks position item in the first ListView found in the dialog's window.
		shadowOf(find(dialog.getWindow().getDecorView(), ListView.class)).performItemClick(item);
		return dialog;
	}

	private static Dialog press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		return dialog;
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View view, Class<V> cls) {
		// Depth-first: returns the view itself if it matches, else the first match among its
		// children in order, or null.
		if (cls.isInstance(view))
			return (V) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void dateFormatBuilderAndHiddenArgs() throws Exception {
		ActionEdit edit = open(394);
		// Custom input: input formats shown; no output format yet, so no variable names.
		assertTrue(shown(edit, 3));
		assertFalse(shown(edit, 7));
		// Typing an input keeps the custom type (only emptying the input format drops it to Now).
		((EditText) input(edit, 2)).setText("2024");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(edit, 3));
		((Spinner) input(edit, 1)).setSelection(1);
		// Idling lets the spinner's selection listener run before visibility is read; item 1 then
		// hides rows 2, 3 and 9, which typing an input did not do.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shown(edit, 2));
		assertFalse(shown(edit, 3));
		assertFalse(shown(edit, 9));

		// Builder: "dd", any character "/", "MMMM" then undo, "MM", done.
		clickArgButton(edit, 5);
		// Each step hands the dialog it just used to nextDialog, so the wait ends only when the
		// builder shows its next dialog.
		Dialog dialog = pick(nextDialog(null), 10);
		dialog = pick(nextDialog(dialog), 0);
		// This dialog takes free text; its positive button leads back to the item list for the
		// next part.
		Dialog input = nextDialog(dialog);
		find(input.getWindow().getDecorView(), EditText.class).setText("/");
		dialog = pick(nextDialog(press(input, AlertDialog.BUTTON_POSITIVE)), 6);
		dialog = press(nextDialog(dialog), AlertDialog.BUTTON_NEGATIVE);
		dialog = pick(nextDialog(dialog), 4);
		press(nextDialog(dialog), AlertDialog.BUTTON_POSITIVE);
		EditText outputFormat = (EditText) input(edit, 5);
		// The builder writes its result into argument 5 through the main looper, so the field is
		// polled until it reads dd/MM.
		waitFor(() -> "dd/MM".equals(outputFormat.getText().toString()));

		// With an output format present, the names row shows, and a name typed there joins
		// %dt_millis in the row 0 outputs list.
		assertTrue(shown(edit, 7));
		((EditText) input(edit, 7)).setText("%when");
		String outputs = ((TextView) row(edit, 0).getChildAt(1)).getText().toString();
		assertTrue(outputs, outputs.contains("%dt_millis") && outputs.contains("%when"));
		// All details: the detailed outputs come after the year.
		find(row(edit, 8), CheckBox.class).setChecked(true);
		String detailed = ((TextView) row(edit, 0).getChildAt(1)).getText().toString();
		assertTrue(detailed, detailed.indexOf("%dt_year") < detailed.indexOf("%dt_millis_of_second"));
	}

	@Test
	public void matchEditorMakesVariablesFromSelectedText() throws Exception {
		// Row 3 is the regex field and row 4 the simple pattern field.
		ActionEdit edit = open(396);
		// Simple: the pattern field, not the regex one.
		assertFalse(shown(edit, 3));
		assertTrue(shown(edit, 4));
		EditText pattern = (EditText) input(edit, 4);
		pattern.setText("Ann is 42");
		// Selecting "42", characters 7 to 9, and choosing the variable menu item asks for a name;
		// "age" replaces the selection with #age and adds %age to the outputs.
		pattern.setSelection(7, 9);
		pattern.getCustomSelectionActionModeCallback().onActionItemClicked(new NoActionMode(), new RoboMenuItem(R.id.variable));
		Dialog name = nextDialog(null);
		find(name.getWindow().getDecorView(), EditText.class).setText("age");
		press(name, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Ann is #age".equals(pattern.getText().toString()));
		String outputs = ((TextView) row(edit, 0).getChildAt(1)).getText().toString();
		assertTrue(outputs, outputs.contains("%mt_match()") && outputs.contains("%age"));

		// Regex: its help appends a part to the pattern.
		((Spinner) input(edit, 1)).setSelection(1);
		// Spinner item 1 switches to regex, which shows row 3 and hides row 4.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(edit, 3));
		assertFalse(shown(edit, 4));
		((EditText) input(edit, 3)).setText("x");
		clickArgButton(edit, 3);
		// The help list is the next dialog after the name dialog; item 2 appends \d, turning "x"
		// into "x\d".
		pick(nextDialog(name), 2);
		waitFor(() -> "x\\d".equals(((EditText) input(edit, 3)).getText().toString()));
	}

	@Test
	public void structureTypeIsPickedAndNamesChecked() throws Exception {
		ActionEdit edit = open(392);
		// Row 0 stays hidden for this action, and item 2 of the picker on row 2 writes JSON.
		assertFalse(shown(edit, 0));
		clickArgButton(edit, 2);
		pick(nextDialog(null), 2);
		waitFor(() -> "JSON".equals(((EditText) input(edit, 2)).getText().toString()));
		((EditText) input(edit, 1)).setText("%a,bad");
		// Back checks each comma-separated name. "bad" lacks the %, so the editor stays open
		// showing the error; "%a,%B" lets it finish.
		edit.onBackPressed();
		assertFalse(edit.isFinishing());
		assertEquals("Invalid variable name: bad", ((TextView) edit.findViewById(R.id.error_text)).getText().toString());
		((EditText) input(edit, 1)).setText("%a,%B");
		edit.onBackPressed();
		assertTrue(edit.isFinishing());
	}

	/** The selection bar, as far as the menu callback uses it. */
	private static class NoActionMode extends ActionMode {
		/**
		 * Each override is empty or returns null; the selection callback receives this object only
		 * as its mode argument.
		 */
		@Override public void setTitle(CharSequence title) { }
		@Override public void setTitle(int resId) { }
		@Override public void setSubtitle(CharSequence subtitle) { }
		@Override public void setSubtitle(int resId) { }
		@Override public void setCustomView(View view) { }
		@Override public void invalidate() { }
		@Override public void finish() { }
		@Override public Menu getMenu() { return null; }
		@Override public CharSequence getTitle() { return null; }
		@Override public CharSequence getSubtitle() { return null; }
		@Override public View getCustomView() { return null; }
		@Override public MenuInflater getMenuInflater() { return null; }
	}
}
