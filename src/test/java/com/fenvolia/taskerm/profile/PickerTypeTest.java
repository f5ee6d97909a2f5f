package com.fenvolia.taskerm.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import net.ixletro.android.taskerm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A variable's value picked by its type, as a variable row runs it: the pick button opens the
 * type's dialog, preset from the current value, and the choice comes back as the value text.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTypeTest {
	@Test
	public void dateFromTheRowPickButton() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewProfileVariable row = new ViewProfileVariable(activity, new ProjectImportable(0));
		activity.setContentView(row);
		row.getFields().setName("%when");
		row.getFields().setValue("2023-1-2");
		row.getFields().setPickerType(PickerType.Date);
		shadowOf(Looper.getMainLooper()).idle();

		row.findViewById(R.id.profile_variable_pick).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("2023 0 2", dialog.getDatePicker().getYear() + " " + dialog.getDatePicker().getMonth() + " " + dialog.getDatePicker().getDayOfMonth());
		dialog.updateDate(2024, 2, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("2024-03-05", ((EditText) row.findViewById(R.id.profile_variable_value)).getText().toString());
	}
}
