/*
 * Exercises a ProfileVariablesEditor attached to the inflated project properties layout, for a
 * ProfileImportable with index 4. The last child of the inner layout is clicked as the add
 * control. The test then checks the new row's checkboxes, types a padded name and a value, and
 * reads them back through getVariables. Finally it removes the row and opens the help dialog.
 */
package com.fenvolia.taskerm.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import net.ixletro.android.taskerm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The variables editor: "+" adds a row with the new-row defaults, the bin removes it, the rows
 * read back as variables of the editor's owner, and help shows the owner's help with the notes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileVariablesEditorTest {
	@Test
	public void rowsAreAddedReadAndRemoved() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = activity.getLayoutInflater().inflate(R.layout.projectproperties, null);
		activity.setContentView(root);
		// The two string ids are passed as the editor's title and help text; the help text is
		// expected at the start of the help message.
		ProfileVariablesEditor editor = new ProfileVariablesEditor(activity, root, R.string.ppselect_text_project_variables,
				R.string.ppselect_text_project_variables_help, new ProfileImportable(4));
		ViewGroup inner = root.findViewById(R.id.profile_variables_layout_inner);
		// The add control is expected to be the last child of the inner layout, after all rows.
		inner.getChildAt(inner.getChildCount() - 1).performClick();

		// A new row starts with both configure-on-import and export-value checked.
		assertTrue(((CheckBox) root.findViewById(R.id.profile_variable_configure_on_import)).isChecked());
		assertTrue(((CheckBox) root.findViewById(R.id.profile_variable_export_value)).isChecked());
		((EditText) root.findViewById(R.id.profile_variable_name)).setText(" %room ");
		((EditText) root.findViewById(R.id.profile_variable_value)).setText("kitchen");
		ProfileVariable read = editor.getVariables().get(0);
		// The name " %room " is read back trimmed as "%room". The owner's type id "pr" and index 4
		// are expected, and the picker type "t" is the new-row default.
		assertEquals("%room kitchen pr 4 t", read.getName() + " " + read.getValue() + " " + read.getImportable().getTypeId()
				+ " " + read.getImportable().getIndex() + " " + read.getPickerType());

		root.findViewById(R.id.profile_variable_delete).performClick();
		// The delete view removes the row from the editor's list too, leaving it empty.
		assertEquals(0, editor.getVariables().size());

		root.findViewById(R.id.button_profile_variables_help).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The help message is expected to start with the owner's help, a blank line and the
		// configure-on-import note, and to end with the precedence note.
		String help = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(help.startsWith(activity.getString(R.string.ppselect_text_project_variables_help) + "\n\n"
				+ activity.getString(R.string.ppselect_configure_on_import_help)));
		assertTrue(help.endsWith(activity.getString(R.string.profile_variable_precedence)));
	}
}
