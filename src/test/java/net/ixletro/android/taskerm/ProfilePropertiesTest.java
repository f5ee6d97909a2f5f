/*
 * Starts ProfileProperties with a profile id, an HTML comment and a JSON variable list, edits
 * both, and reads back the result intent after finish. The formatted view shows the HTML rendered
 * as text, so "<b>Night</b> rules" reads "Night rules" while the comment handed back keeps its
 * tags.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvolia.taskerm.json.GsonProvider;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.util.BundleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile properties: the comment shows formatted until tapped, Done formats the edit again, and
 * closing the screen hands back the comment and the variables.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePropertiesTest {
	@Test
	public void commentAndVariablesAreEditedAndHandedBack() {
		ProfileVariableList variables = new ProfileVariableList();
		// One variable %mode, of type "pr" with index 7 to match the profile id, holding "quiet".
		variables.add(new ProfileVariable("pr", 7, "%mode", "", "quiet", "", "t", true, false, null, true, false));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileProperties.class)
				.putExtra("profileid", 7).putExtra("comment", "<b>Night</b> rules").putExtra("v", BundleUtils.toJson(variables));
		ProfileProperties screen = Robolectric.buildActivity(ProfileProperties.class, intent).setup().get();

		// The comment starts in display mode; a click on the formatted text switches to the edit
		// box, and Done renders the edit again.
		assertEquals(View.GONE, screen.commentsEditText.getVisibility());
		assertEquals("Night rules", screen.commentsTextFormatted.getText().toString());
		screen.commentsTextFormatted.performClick();
		assertEquals(View.VISIBLE, screen.commentsEditText.getVisibility());
		screen.commentsEditText.setText("<i>Day</i>");
		screen.commentsDoneButton.performClick();
		assertEquals(View.GONE, screen.commentsEditText.getVisibility());
		assertEquals("Day", screen.commentsTextFormatted.getText().toString());

		((EditText) screen.findViewById(R.id.profile_variable_value)).setText("loud");
		// finish sets the result, and the variable read back keeps its name, type id and index,
		// with the value "loud" taken from the field.
		screen.finish();
		Intent result = shadowOf(screen).getResultIntent();
		// the title row, the variable rows and a single "+" button
		assertEquals(3, ((ViewGroup) screen.findViewById(R.id.profile_variables_layout_inner)).getChildCount());
		assertEquals("<i>Day</i>", result.getStringExtra("comment"));
		ProfileVariable variable = GsonProvider.get().fromJson(result.getStringExtra("v"), ProfileVariableList.class).get(0);
		assertEquals("%mode loud pr 7", variable.getName() + " " + variable.getValue() + " " + variable.getImportable().getTypeId()
				+ " " + variable.getImportable().getIndex());
	}
}
