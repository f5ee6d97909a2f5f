/*
 * Starts ActionEdit through Robolectric with the intent extras used for adding or editing an
 * action, edits rows under R.id.args, and reads the result back. The helpers take each row's child
 * 0 as a CheckBox and child 1 as its field, though for some args child 1 is a text view or a
 * nested line. Leaving with back returns RESULT_OK with the action bundled in the actisss extra,
 * rebuilt here through Configurable. Validation failures keep the editor open with error_text set.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The action editor as MacroEditView starts it: args shown as the spec declares them, the action
 * type's editor hooks acting on them, and the action handed back in "actisss".
 */
@RunWith(RobolectricTestRunner.class)
public class ActionEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** An editor adding an action of code at the end, as MacroEditView asks for a favourite. */
	private ActionEdit open(int code) {
		Intent intent = new Intent(app, ActionEdit.class)
				.putExtra("raf", ActionEdit.RafMode.None.toString())
				.putExtra("actioncode", -9999)
				.putExtra("actionindex", code)
				.putExtra("tid", 1);
		return Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
	}

	private static View row(Activity activity, int arg) {
		// Rows are indexed by arg position, hidden rows included; this relies on one row per spec
		// arg, which everyRegisteredActionOpensWithItsArgs checks.
		return ((ViewGroup) activity.findViewById(R.id.args)).getChildAt(arg);
	}

	private static EditText field(Activity activity, int arg) {
		return (EditText) ((ViewGroup) row(activity, arg)).getChildAt(1);
	}

	private static CheckBox check(Activity activity, int arg) {
		return (CheckBox) ((ViewGroup) row(activity, arg)).getChildAt(0);
	}

	@Test
	public void variableMapArgsComeBackInActisss() {
		ActionEdit edit = open(399);
		// Arg 5 starts at its default, and arg 2, never touched, still comes back as "0".
		assertEquals("100", field(edit, 5).getText().toString());
		field(edit, 1).setText("%level");
		field(edit, 9).setText("%percent");
		// the output list follows the output variable name
		TextView outputs = (TextView) ((ViewGroup) row(edit, 0)).getChildAt(1);
		assertTrue(outputs.getText().toString().startsWith("%percent"));
		check(edit, 7).setChecked(true);
		// Back saves and finishes rather than cancelling.
		edit.onBackPressed();

		ShadowActivity shadow = shadowOf(edit);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		// The value sent as actioncode, -9999, returns under actionindex, while the code sent as
		// actionindex becomes the action's code.
		assertEquals(-9999, result.getIntExtra("actionindex", 0));
		Configurable action = new Configurable(new BundleWrapper(result.getBundleExtra("actisss")));
		assertEquals(399, action.getCode());
		assertEquals("%level", action.getArg(1).getStringValue());
		assertEquals("0", action.getArg(2).getStringValue());
		assertEquals("100", action.getArg(5).getStringValue());
		assertTrue(action.getBoolArg(7).getBooleanValue());
		assertEquals("%percent", action.getArg(9).getStringValue());
	}

	@Test
	public void performTaskTakesTheTaskNameAndOverwriteOption() {
		ActionEdit edit = open(130);
		field(edit, 0).setText("Child");
		check(edit, 9).setChecked(true);
		edit.onBackPressed();
		Configurable action = new Configurable(new BundleWrapper(shadowOf(edit).getResultIntent().getBundleExtra("actisss")));
		assertEquals("Child", action.getArg(0).getStringValue());
		assertTrue(action.getBoolArg(9).getBooleanValue());
	}

	@Test
	public void everyRegisteredActionOpensWithItsArgs() {
		// A new editor is built per type; one row per spec arg is what the row helpers assume when
		// they index by arg number.
		for (ActionBase<?, ?, ?> type : ActionRegistry.getAll()) {
			ActionEdit edit = open(type.getSpec().code);
			assertEquals(type.getSpec().args.size(), ((ViewGroup) edit.findViewById(R.id.args)).getChildCount());
			assertEquals(type.getSpec().code, edit.getAction().getCode());
		}
	}

	@Test
	public void editedActionKeepsPositionAndCancelReturnsNothing() {
		// The edited action comes from RunTaskTest.variableMap and travels in actisss; its arg 1
		// should show %a.
		Configurable before = RunTaskTest.variableMap("%a", "%b");
		Intent intent = new Intent(app, ActionEditNoResize.class)
				.putExtra("actioncode", 2)
				.putExtra("actisss", before.toBundleWrapper(0).toBundle());
		ActionEdit edit = Robolectric.buildActivity(ActionEditNoResize.class, intent).setup().get();
		assertEquals("%a", field(edit, 1).getText().toString());
		// Cancel sets RESULT_CANCELED with no result intent and finishes, so the caller receives
		// no action.
		edit.findViewById(R.id.button_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertNull(shadowOf(edit).getResultIntent());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void setVariablesShowsRoundingOnlyWithMaths() {
		ActionEdit edit = open(389);
		// Row 6 shows only while the box in row 5 is checked and hides again once it is unchecked.
		assertEquals(View.GONE, row(edit, 6).getVisibility());
		check(edit, 5).setChecked(true);
		assertEquals(View.VISIBLE, row(edit, 6).getVisibility());
		check(edit, 5).setChecked(false);
		assertEquals(View.GONE, row(edit, 6).getVisibility());
	}

	@Test
	public void variableButtonPutsPickedName() {
		Intent intent = new Intent(app, ActionEdit.class)
				.putExtra("actioncode", -1)
				.putExtra("actionindex", 389)
				.putStringArrayListExtra("variables", new ArrayList<>(Arrays.asList("%alpha", "%beta")));
		ActionEdit edit = Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
		// Arg 1's child 1 is itself a line holding an EditText and the button that opens the
		// variable picker.
		ViewGroup line = (ViewGroup) ((ViewGroup) row(edit, 1)).getChildAt(1);
		line.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picker's ListView is found by walking the latest dialog's view tree; item 1 is
		// %beta, the second entry of the supplied list.
		ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("%beta", ((EditText) line.getChildAt(0)).getText().toString());
		assertEquals("%beta", edit.getAction().getArg(1).getStringValue());
	}

	/**
	 * Depth-first search returning the first ListView under view, or null when there is none.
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

	@Test
	public void returnRefusesBadPassthroughList() {
		ActionEdit edit = open(126);
		assertEquals(View.GONE, row(edit, 4).getVisibility());
		check(edit, 2).setChecked(true);
		assertEquals(View.VISIBLE, row(edit, 4).getVisibility());
		field(edit, 4).setText(",");
		// A lone comma fails the list check, so back does not finish and the error text stays on
		// screen.
		edit.onBackPressed();

		assertFalse(edit.isFinishing());
		TextView error = edit.findViewById(R.id.error_text);
		assertEquals("Not a valid variable list", error.getText().toString());

		// with passthrough on, the value may stay empty
		field(edit, 4).setText("%a,%b");
		edit.onBackPressed();
		// Once the list is valid the same back press finishes, and the list is stored verbatim as
		// arg 4.
		assertTrue(edit.isFinishing());
		Bundle actisss = shadowOf(edit).getResultIntent().getBundleExtra("actisss");
		assertEquals("%a,%b", new Configurable(new BundleWrapper(actisss)).getArg(4).getStringValue());
	}

	@Test
	public void valueIsNeededWithoutPassthrough() {
		ActionEdit edit = open(126);
		// With nothing filled in, back is refused and the error names the value argument through
		// err_arg_needed.
		edit.onBackPressed();
		assertFalse(edit.isFinishing());
		TextView error = edit.findViewById(R.id.error_text);
		assertEquals(app.getString(R.string.err_arg_needed, app.getString(R.string.pl_value)), error.getText().toString());
	}
}
