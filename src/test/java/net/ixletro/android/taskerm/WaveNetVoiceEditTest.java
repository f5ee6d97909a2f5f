/*
 * Opens ActionEdit through Robolectric, clicks the action's voice button, and follows the key and
 * voice requests to a local HTTP voices server. The address of that server goes into the app
 * preferences before each test. Every test gets its own server, which is closed afterwards. The
 * three cases cover a typed key that is saved and a picked voice that fills arg 1, a closed server
 * that gives a toast, and a rejected key whose error dialog can be declined without changing the
 * arg. Waits go through MainEditorTest.idleUntil because the requests finish off the main thread.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvolia.taskerm.action.ApiKeyAction;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.tts.wavenet.WaveNetVoicesRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.tts.VoicesServer;

/** The Say WaveNet action's voice button in the action editor, against the voices server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WaveNetVoiceEditTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * These are the preferences the tests write the server address and API key into.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(PrefNames.PREFS_NAME, Context.MODE_PRIVATE);
	private VoicesServer server;

	@Before
	public void startServer() throws Exception {
		// The tests use "good" as a key the server accepts and "bad" as one it rejects.
		server = new VoicesServer("good", "en-US:en-US-Wavenet-A", "de-DE:de-DE-Wavenet-B");
		// commit() writes synchronously, so the address is stored before the editor reads it.
		prefs.edit().putString(WaveNetVoicesRequest.PREF_SERVER, server.getAddress()).commit();
	}

	@After
	public void stopServer() {
		server.close();
	}

	/** Opens the editor on a new Say WaveNet action and clicks its voice button. */
	private ActionEdit clickVoiceButton() {
		Intent intent = new Intent(app, ActionEdit.class).putExtra("actioncode", -9999).putExtra("actionindex", 650);
		ActionEdit edit = Robolectric.buildActivity(ActionEdit.class, intent).setup().get();
		// Walks the view tree by fixed child indices (the second child at each level) to reach the
		// voice button. Any change to the arg row layout breaks these indices.
		ViewGroup line = (ViewGroup) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.args)).getChildAt(1)).getChildAt(1);
		line.getChildAt(1).performClick();
		return edit;
	}

	@Test
	public void enteredKeyIsKeptAndPickedVoiceFillsArg() throws Exception {
		ActionEdit edit = clickVoiceButton();
		// With no key stored, the button starts ActivityGenericAction. Robolectric only records
		// that start, so the test builds the activity from the recorded intent.
		MainEditorTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent host = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityGenericAction.class.getName(), host.getComponent().getClassName());
		Robolectric.buildActivity(ActivityGenericAction.class, host).setup();
		AlertDialog keyDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(keyDialog).getView()).setText("good");
		keyDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the key is accepted, the voice list shows and the second voice is picked.
		MainEditorTest.pick("de-DE-Wavenet-B");
		assertEquals("good", prefs.getString(ApiKeyAction.PREF_GOOGLE_API_KEY, null));
		// The arg is set after an async step, so the test waits for it instead of asserting at
		// once.
		MainEditorTest.idleUntil(() -> "de-DE-Wavenet-B".equals(edit.getAction().getArg(1).getStringValue()));
	}

	@Test
	public void unreachableServerSaysCouldNotGetVoices() throws Exception {
		// The server is closed before the click, so the request fails to connect.
		server.close();
		// A stored key skips the key dialog and sends the voices request at once.
		prefs.edit().putString(ApiKeyAction.PREF_GOOGLE_API_KEY, "good").commit();
		clickVoiceButton();
		MainEditorTest.idleUntil(() -> "Couldn't get voices".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void wrongKeyShowsServerMessageAndNoKeepsArg() throws Exception {
		prefs.edit().putString(ApiKeyAction.PREF_GOOGLE_API_KEY, "bad").commit();
		ActionEdit edit = clickVoiceButton();
		// Waits for the dialog whose text asks to re-enter the key. Its message starts with the
		// server's own error text.
		MainEditorTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("re-enter"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(error).getMessage().toString().startsWith("API key not valid. Please pass a valid API key."));
		error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MainEditorTest.idleUntil(() -> !error.isShowing());
		// The sleep and idle let any late callback run, so a delayed write to the arg would show
		// up before the assert.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", edit.getAction().getArg(1).getStringValue());
	}
}
