/*
 * Opens the project properties dialog for a project with one variable, changes that variable's
 * value, confirms, and decodes what the dialog sends to a Handler. The Handler callback stores a
 * copy of each Message, because Looper recycles a Message once it has been dispatched. The test
 * expects message code 0, with the edited list as JSON under "v". It also expects the variable's
 * other fields to survive the round trip.
 */
package com.fenvolia.taskerm.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.fenvolia.taskerm.json.GsonProvider;

import java.util.ArrayList;
import java.util.List;

import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A project's variables edited in the project properties dialog: one row per variable, and OK
 * hands the edited list to the caller's handler as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPropertiesDialogTest {
	@Test
	public void editedVariablesComeBackToTheHandler() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProfileVariableList variables = new ProfileVariableList();
		// The variable belongs to importable "pj" with index 2; these come back unchanged in the
		// decoded copy.
		variables.add(new ProfileVariable("pj", 2, "%colour", "Colour", "red", "Wall colour", "t", true, false, null, true, false));
		Project project = new Project(1, "Home");
		project.setVariables(variables);
		List<Message> messages = new ArrayList<>();
		// Message.obtain(m) copies the message, so its data can still be read after dispatch.
		Handler handler = new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m)));

		ProjectPropertiesDialog.Companion.create(activity, handler, 2, project).showProjectProperties(activity);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The row is expected to be preset from the variable's value, "red".
		EditText value = dialog.findViewById(R.id.profile_variable_value);
		assertEquals("red", value.getText().toString());
		value.setText("blue");
		// Confirming with OK is what makes the dialog send the edited list to the handler.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, messages.get(0).what);
		// The "v" string is parsed with the app's Gson instance back into a ProfileVariableList.
		ProfileVariable edited = GsonProvider.get().fromJson(messages.get(0).getData().getString("v"), ProfileVariableList.class).get(0);
		// Only the value changes to "blue"; the name, description, owner type and index are
		// expected as they were before the edit.
		assertEquals("%colour blue Wall colour pj 2", edited.getName() + " " + edited.getValue() + " " + edited.getDescription()
				+ " " + edited.getImportable().getTypeId() + " " + edited.getImportable().getIndex());
	}
}
