/*
 * Drives the action editor activity under Robolectric, opening it either for a new action by code
 * or for an existing action passed as a bundle, then reads and pokes the views of its arg rows.
 * row picks an arg's row from the R.id.args container by index, shown checks its visibility, and
 * idle runs posted main-looper work, which the tests call after clicks, spinner selections and
 * permission results. Tests check which rows appear as other args change, the text of the outputs
 * row, the number button's dialog, and a checkbox that first needs the microphone permission
 * granted through the generic-action host.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editors of the input and dialog actions in the action editor, as the user adds an action:
 * the args they show and hide, and their arg buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class InputActionEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The action code travels in the "actionindex" extra, with -9999 in "actioncode"; setup()
	 * creates, starts and resumes the editor before it is returned.
	 */
	private ActionEdit open(int code) {
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", -9999).putExtra("actionindex", code);
		return Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
	}

	/**
	 * Rows are the args container's children in arg order, so arg n is child n; within a row these
	 * tests find the value widget at child 1, except the checkbox at child 0.
	 */
	private static ViewGroup row(Activity activity, int arg) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.args)).getChildAt(arg);
	}

	private static boolean shown(Activity activity, int arg) {
		return row(activity, arg).getVisibility() == View.VISIBLE;
	}

	/**
	 * Robolectric's paused main looper holds posted work until idled, so dialogs shown after a
	 * click and spinner callbacks only run here.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void progressDialogNumberButtonSetsProgress() {
		ActionEdit edit = open(943);
		// Arg 5's value widget is itself a group: the text field at child 0 and its number button
		// at child 1.
		ViewGroup line = (ViewGroup) row(edit, 5).getChildAt(1);
		line.getChildAt(1).performClick();
		// The number dialog appears only after the click's posted work runs.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("40");
		// Pressing OK writes the number both into the field and into the edited action's arg 5.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("40", ((EditText) line.getChildAt(0)).getText().toString());
		assertEquals("40", edit.getAction().getArg(5).getStringValue());
	}

	@Test
	public void textDialogShowsImageWidthWithImage() {
		ActionEdit edit = open(941);
		// Arg 9 stays hidden while arg 8 is empty and shows as soon as text is set, with no idle,
		// so the editor reacts to the text change straight away.
		assertFalse(shown(edit, 9));
		((EditText) row(edit, 8).getChildAt(1)).setText("/sdcard/photo.png");
		assertTrue(shown(edit, 9));
	}

	@Test
	public void listDialogArgsAndOutputsFollowMode() {
		ActionEdit edit = open(942);
		TextView outputs = (TextView) row(edit, 0).getChildAt(1);
		// In the first mode args 5 and 11 show, arg 4 is hidden, and %ld_long is among the outputs
		// listed in arg 0's row.
		assertTrue(shown(edit, 5) && shown(edit, 11) && !shown(edit, 4));
		assertTrue(outputs.getText().toString().contains("%ld_long"));
		((Spinner) row(edit, 1).getChildAt(1)).setSelection(1);
		// The spinner's selection callback is posted, so idle is needed before the rows swap and
		// %ld_long is dropped.
		idle();
		assertTrue(shown(edit, 4) && !shown(edit, 5) && !shown(edit, 11));
		assertFalse(outputs.getText().toString().contains("%ld_long"));
	}

	@Test
	public void authenticationShowsBiometricOptionsForBiometric() {
		ActionEdit edit = open(314);
		// Both rows start hidden and appear once the spinner in arg 0 moves to position 1.
		assertFalse(shown(edit, 8) || shown(edit, 9));
		((Spinner) row(edit, 0).getChildAt(1)).setSelection(1);
		idle();
		assertTrue(shown(edit, 8) && shown(edit, 9));
		// An action of type Biometric opened for editing
		Configurable biometric = RunTaskTest.action(314, "1", "Unlock");
		// An existing action with "1" as its first arg is passed as a bundle under "actisss" with
		// action code 0; the rows show on opening, so visibility follows the stored value and not
		// only a spinner change.
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", 0).putExtra("actisss", biometric.toBundleWrapper(0).toBundle());
		edit = Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
		assertTrue(shown(edit, 8) && shown(edit, 9));
	}

	@Test
	public void getVoiceOutputsAndMicrophoneForHiddenDialog() {
		ActionEdit edit = open(945);
		TextView outputs = (TextView) row(edit, 6).getChildAt(1);
		// Before arg 3 is set the outputs name %gv_heard followed by a space; setting arg 3 to "3"
		// changes that entry to %gv_heard().
		assertTrue(outputs.getText().toString().contains("%gv_heard "));
		((EditText) row(edit, 3).getChildAt(1)).setText("3");
		assertTrue(outputs.getText().toString().contains("%gv_heard()"));

		// Hiding the dialog needs the microphone: it is asked for, and the box ticks once granted.
		CheckBox hide = (CheckBox) row(edit, 5).getChildAt(0);
		// Ticking the box without the permission unticks it again and starts the generic-action
		// host to ask for it.
		hide.setChecked(true);
		assertFalse(hide.isChecked());
		Intent hostIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityGenericAction.class.getName(), hostIntent.getComponent().getClassName());
		Activity host = Robolectric.buildActivity(ActivityGenericAction.class, hostIntent).setup().get();
		// The host's first requested permission is RECORD_AUDIO.
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
		// Granted in the shadow before the result is delivered, so any check of the permission
		// after the result sees it held.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
		// After the posted work runs, the box is ticked and the edited action's boolean arg 5 is
		// true.
		idle();
		assertTrue(hide.isChecked());
		assertTrue(edit.getAction().getBoolArg(5).getBooleanValue());
	}
}
