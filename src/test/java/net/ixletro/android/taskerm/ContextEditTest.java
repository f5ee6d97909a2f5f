/*
 * Opens EventEdit or StateEdit with a Configurable bundled under EXTRA_CONTEXT and checks the arg
 * fields they bind. The NFC test clicks the button after an arg's field, drives the started
 * ActivityNFCTag with a discovered-tag intent, and runs the looper until the field fills. Other
 * tests set the device model, a secure setting and permissions in the shadows to reach the
 * assistant and volume long-press dialogs.
 */
package net.ixletro.android.taskerm;

import static net.ixletro.android.taskerm.MainEditorTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvolia.taskerm.event.EventDefinitions;
import com.fenvolia.taskerm.nfc.ActivityNFCTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/**
 * The event and state editors, started with the event or state to edit: the args their helpers
 * bind, and what the NFC tag, assistant and volume long-press events add.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextEditTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private <T extends ContextEdit> T open(Class<T> screen, int code, String... args) {
		// Args are set from index 0, so the varargs order matches arg positions.
		Configurable edited = new Configurable(code);
		for (int i = 0; i < args.length; i++)
			edited.setArg(i, args[i]);
		Intent intent = new Intent(app, screen).putExtra(ContextEdit.EXTRA_CONTEXT, edited.toBundleWrapper(0).toBundle());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks the button after the arg's text and touches a tag whose id is 04A21F and whose text is "hello". */
	private void readTag(EventEdit edit, int arg) throws InterruptedException {
		// The read button is taken to be the view right after the arg's EditText in the same
		// parent.
		ViewGroup layout = (ViewGroup) edit.getArgTexts()[arg].getParent();
		layout.getChildAt(layout.indexOfChild(edit.getArgTexts()[arg]) + 1).performClick();
		Intent started = PickInputTest.nextStarted(app);
		assertEquals(ActivityNFCTag.class.getName(), started.getComponent().getClassName());
		ActivityController<ActivityNFCTag> reader = Robolectric.buildActivity(ActivityNFCTag.class, started).setup();
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "hello"));
		// The tag arrives through newIntent on the already set-up reader and carries both an id
		// and an NDEF text message, so one scan can fill either the id arg or the content arg.
		reader.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, new byte[]{4, (byte) 0xA2, 0x1F})
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message}));
	}

	@Test
	public void nfcTagReadFillsIdOrContent() throws InterruptedException {
		EventEdit edit = open(EventEdit.class, EventDefinitions.NFC_TAG);
		EditText[] texts = edit.getArgTexts();
		assertEquals("ID", texts[0].getHint().toString());
		readTag(edit, 0);
		// The field is not filled by the time newIntent returns, so idleUntil keeps running the
		// looper until the hex id appears.
		idleUntil(() -> texts[0].getText().toString().equals("04A21F"));
		readTag(edit, 1);
		idleUntil(() -> texts[1].getText().toString().equals("hello"));
		assertEquals("04A21F", edit.getAction().getArg(0).getStringValue());
		assertEquals("hello", edit.getAction().getArg(1).getStringValue());
	}

	@Test
	public void assistantOnPixelTurnsSqueezeOnOrAsks() {
		// With this model and the secure-settings permission granted, opening the assistant event
		// writes "1" to the secure setting without asking.
		ShadowBuild.setModel("Pixel 4");
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		open(EventEdit.class, EventDefinitions.ASSISTANT);
		assertEquals("1", Settings.Secure.getString(app.getContentResolver(), "assist_gesture_any_assistant"));

		// Without the permission: asked, and Yes opens the page that tells how
		Settings.Secure.putString(app.getContentResolver(), "assist_gesture_any_assistant", "0");
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		// The setting is reset and the permission denied, so this second open must ask instead.
		open(EventEdit.class, EventDefinitions.ASSISTANT);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dc_pixel_squeeze_assist), shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("www.xda-developers.com", page.getData().getHost());
		// Yes only opens a web page; the setting stays "0".
		assertEquals("0", Settings.Secure.getString(app.getContentResolver(), "assist_gesture_any_assistant"));
	}

	@Test
	public void volumeLongPressWarns() {
		open(EventEdit.class, EventDefinitions.VOLUME_LONG_PRESS);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dc_volume_long_press_may_not_work), shadowOf(warning).getMessage().toString());
	}

	@Test
	public void stateEditBindsArgs() {
		StateEdit edit = open(StateEdit.class, 120, "Home", "5");
		EditText[] texts = edit.getArgTexts();
		assertEquals("Home", texts[0].getText().toString());
		assertNull(texts[1].getHint());
		texts[1].setText("7");
		// Typing in a field updates the action's arg right away, without leaving the editor.
		assertEquals("7", edit.getAction().getArg(1).getStringValue());
	}
}
