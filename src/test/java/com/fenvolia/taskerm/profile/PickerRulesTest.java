/*
 * Drives each PickerType's picker against a Robolectric activity and checks the string it emits.
 * pick wraps a value in a ProfileVariable of that type, invokes the type's picker, subscribes a
 * TestObserver and drains the main looper so the dialog appears. The tests then take the latest
 * dialog, act on it, idle again, and assert the observer's value or error. Rows is a content
 * provider that tests register under the calendar or contacts authority to serve fixed rows. The
 * calendar and contact pickers go through an ActivityGenericAction started from the activity,
 * which the tests build from the started intent themselves.
 */
package com.fenvolia.taskerm.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import io.reactivex.observers.TestObserver;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * How each picker type reads a value into its dialog and writes the answer back as text.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Dialog showing and button callbacks are posted to the main looper, so each step must drain
	 * it before asserting.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TestObserver<String> pick(PickerType type, String value) {
		// The label "Lamp" is what the dialogs are expected to use as their title; value is what
		// the picker presets the dialog from.
		ProfileVariable variable = new ProfileVariable("t", 1, "%v", "Lamp", value, "", type.getTypeId(), false, true, null, false, false);
		TestObserver<String> picked = type.getPicker().invoke(activity, variable).test();
		idle();
		return picked;
	}

	/**
	 * Idles after the click so that the emission caused by the button has reached the observer.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void timeIsReadAndWrittenWithDots() {
		// "7.5" is read as hour 7, minute 5, with a dot as the separator.
		TestObserver<String> picked = pick(PickerType.Time, "7.5");
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals("7:5", shadowOf(dialog).getHourOfDay() + ":" + shadowOf(dialog).getMinute());
		dialog.updateTime(21, 9);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The minute is written back with two digits: 21 and 9 become "21.09".
		picked.assertValue("21.09");
	}

	@Test
	public void colourStartsBlackWhenTheValueIsNoColourAndComesBackAsArgb() {
		// "blue-ish" is not a colour, so the dialog is expected to start from opaque black.
		TestObserver<String> picked = pick(PickerType.Color, "blue-ish");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The hex field is expected to be the second child of the dialog's view.
		EditText hex = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
		assertEquals("#FF000000", hex.getText().toString());
		hex.setText("#80112233");
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// The alpha byte 80 from the typed text is kept rather than forced to opaque.
		picked.assertValue("#80112233");

		TestObserver<String> cancelled = pick(PickerType.Color, "#FF0000");
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		// Cancelling the colour dialog ends the stream with a "Cancelled" error rather than
		// emitting a value.
		cancelled.assertErrorMessage("Cancelled");
	}

	@Test
	public void answersBecomeOnOffYesNoTrueFalse() {
		TestObserver<String> on = pick(PickerType.OnOrOff, null);
		// titled by the variable's label, as the date dialog is
		assertEquals("Lamp", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		on.assertValue("on");
		// closing the dialog without an answer counts as off
		TestObserver<String> off = pick(PickerType.OnOrOff, null);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		off.assertValue("off");
		// For yes/no, the negative button gives "no".
		TestObserver<String> no = pick(PickerType.YesOrNo, null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		no.assertValue("no");
		TestObserver<String> yes = pick(PickerType.TrueOrFalse, null);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		yes.assertValue("true");
	}

	/** Calendars Work and Home; contact 1 with a phone number, any other contact without. */
	public static class Rows extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Any authority other than the calendar one is answered as a contact. Only the last
			// path segment "1" gets a phone number; every other id gets null.
			if (!CalendarContract.AUTHORITY.equals(uri.getAuthority())) {
				MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
				contact.addRow(new Object[]{"Ann", "1".equals(uri.getLastPathSegment()) ? "+1 555 0100" : null});
				return contact;
			}
			// Each row holds one value, so this answers queries that project a single column.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Work is returned before Home; the test expects the picker's list to show Home first.
			cursor.addRow(new Object[]{"Work"});
			cursor.addRow(new Object[]{"Home"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void calendarIsListedOnlyAfterTheCalendarPermissionsAreGranted() {
		// Registered only for the calendar authority, so this test's queries reach Rows just for
		// calendars.
		Robolectric.setupContentProvider(Rows.class, CalendarContract.AUTHORITY);
		TestObserver<String> picked = pick(PickerType.CalendarName, null);
		// The calendar picker starts a host activity instead of showing a dialog; the test builds
		// that activity from the started intent.
		Intent host = shadowOf(activity).getNextStartedActivity();
		ActivityGenericAction hostActivity = Robolectric.buildActivity(ActivityGenericAction.class, host).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(hostActivity).getLastRequestedPermission();
		String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
		assertArrayEquals(calendar, request.requestedPermissions);
		// Nothing is emitted while the permission request is unanswered.
		picked.assertEmpty();

		// Granting in the shadow application before delivering the result makes later permission
		// checks pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(calendar);
		hostActivity.onRequestPermissionsResult(request.requestCode, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		idle();
		ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals("Home", list.getAdapter().getItem(0).toString());
		// Position 1 is Work, because Home is listed first.
		shadowOf(list).performItemClick(1);
		idle();
		picked.assertValue("Work");
	}

	// Answers the contact pick that the picker started in the generic-action host with uri.
	private void answerContactPick(Uri uri) {
		Intent host = shadowOf(activity).getNextStartedActivity();
		ActivityGenericAction hostActivity = Robolectric.buildActivity(ActivityGenericAction.class, host).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(hostActivity).getNextStartedActivityForResult();
		// The host is expected to ask for a pick of contacts that have phone numbers.
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.intent.getType());
		// Returns RESULT_OK with the given data uri; the picker then queries that uri, which Rows
		// answers.
		shadowOf(hostActivity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	@Test
	public void contactNumberIsThePickedPhoneNumber() {
		Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
		TestObserver<String> picked = pick(PickerType.ContactNumber, null);
		// Contact id 1 has a number in Rows, so that number is emitted as is.
		answerContactPick(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1"));
		picked.assertValue("+1 555 0100");

		TestObserver<String> none = pick(PickerType.ContactNumber, null);
		answerContactPick(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "2"));
		// Contact id 2 has a null number, so the picker ends with an error instead of a value.
		none.assertErrorMessage("Contact doesn't have a phone number");
	}

	/**
	 * Depth-first search of the view tree for the first ListView; returns null when there is none.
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
}
